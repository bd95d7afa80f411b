package org.solvelin.tools.swing.api.bookmarkshistory;

import java.awt.event.ActionEvent;

/**
 * Stand-in for the host's bookmarks and history event: id 1001 carries the value the user picked,
 * id 1002 asks the listener to set the current value.
 */
public class ActionEventWithCurrentValue<T> extends ActionEvent {

    private T currentValue;

    public ActionEventWithCurrentValue(Object source, int id, String command, T currentValue) {
        super(source, id, command);
        this.currentValue = currentValue;
    }

    public T getCurrentValue() {
        return this.currentValue;
    }

    public void setCurrentValue(T currentValue) {
        this.currentValue = currentValue;
    }
}
