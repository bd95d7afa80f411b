package org.solvelin.tools.util;

/**
 * Stand-in for the host's labeled value: a value with the text that lists it.
 */
public interface LabeledValue<T> {

    String getLabel();

    T getValue();
}
