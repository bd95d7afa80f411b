/*
 * Lays out the Keycloak config form as a two-column grid. Each label sits in column 0 with no
 * extra width, and its text field sits in column 1 and takes all spare width. A right-aligned row
 * of buttons spans both columns under the last field. The components are final fields, created
 * before the constructor body runs, so the layout and any subclass work on the same instances.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Layout of the Keycloak config panel. The components are built here, in the constructor; the
 * subclass wires them up in its own initComponents.
 */
public class UserIdentificationKeycloakConfigPanelView extends JPanel {

    protected final JLabel lblUrlOnline = new JLabel("Online URL");
    protected final JTextField txtUrlOnline = new JTextField(30);
    protected final JLabel lblUrlKeycloak = new JLabel("Keycloak URL");
    protected final JTextField txtUrlKeycloak = new JTextField(30);
    protected final JLabel lblRealm = new JLabel("Realm");
    protected final JTextField txtRealm = new JTextField(30);
    protected final JLabel lblLocalPort = new JLabel("Local port");
    protected final JTextField txtLocalPort = new JTextField(6);
    protected final JButton btnConfigKeycloakBookmarks = new JButton("Bookmarks");
    protected final JButton btnConfigKeycloakHistory = new JButton("History");

    public UserIdentificationKeycloakConfigPanelView() {
        super(new GridBagLayout());
        JLabel[] labels = {lblUrlOnline, lblUrlKeycloak, lblRealm, lblLocalPort};
        JTextField[] fields = {txtUrlOnline, txtUrlKeycloak, txtRealm, txtLocalPort};
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.fill = GridBagConstraints.HORIZONTAL;
        // Row i holds labels[i] and fields[i], so both arrays must keep the same length and order;
        // with four entries the rows are 0 to 3.
        for (int i = 0; i < labels.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.weightx = 0;
            super.add(labels[i], c);
            c.gridx = 1;
            c.weightx = 1;
            super.add(fields[i], c);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnConfigKeycloakHistory);
        buttons.add(btnConfigKeycloakBookmarks);
        // The button row lands on row 4, just below the fields, and gridwidth 2 lets it span both
        // columns. The constraints object is reused, so the insets and horizontal fill set above
        // carry over.
        c.gridy = labels.length;
        c.gridx = 0;
        c.gridwidth = 2;
        super.add(buttons, c);
    }
}
