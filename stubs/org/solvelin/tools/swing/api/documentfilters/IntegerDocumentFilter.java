package org.solvelin.tools.swing.api.documentfilters;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * Stand-in for the host's integer filter: the text field refuses any text that is not digits.
 */
public class IntegerDocumentFilter extends DocumentFilter {

    public static void install(JTextComponent text) {
        ((AbstractDocument) text.getDocument()).setDocumentFilter(new IntegerDocumentFilter());
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException {
        replace(fb, offset, 0, text, attrs);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (text == null || text.chars().allMatch(Character::isDigit)) {
            super.replace(fb, offset, length, text, attrs);
        }
    }
}
