package org.solvelin.tools.library;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's library base class: a library names the libraries it requires and is
 * initialized, then post-initialized, after them.
 */
public abstract class AbstractLibrary {

    private final List<Class<? extends AbstractLibrary>> required = new ArrayList<>();

    public void doRegistration() {
    }

    public void require(Class<? extends AbstractLibrary> library) {
        this.required.add(library);
    }

    public List<Class<? extends AbstractLibrary>> getRequired() {
        return this.required;
    }

    protected abstract void doInitialize() throws LibraryException;

    protected abstract void doPostInitialize() throws LibraryException;

    public void initialize() throws LibraryException {
        doInitialize();
    }

    public void postInitialize() throws LibraryException {
        doPostInitialize();
    }
}
