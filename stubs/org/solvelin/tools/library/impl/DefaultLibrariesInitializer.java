package org.solvelin.tools.library.impl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;

/**
 * Stand-in for the host's library initializer. It finds the libraries registered in
 * META-INF/services/org.solvelin.tools.library.AbstractLibrary, and the ones they require,
 * initializes each after the ones it requires, then post-initializes them in the same order.
 */
public class DefaultLibrariesInitializer {

    private final Map<Class<?>, AbstractLibrary> libraries = new LinkedHashMap<>();

    public void fullInitialize() throws LibraryException {
        for (AbstractLibrary library : ServiceLoader.load(AbstractLibrary.class)) {
            initialize(library);
        }
        for (AbstractLibrary library : this.libraries.values()) {
            library.postInitialize();
        }
    }

    private void initialize(AbstractLibrary library) {
        if (this.libraries.containsKey(library.getClass())) {
            return;
        }
        library.doRegistration();
        for (Class<? extends AbstractLibrary> required : library.getRequired()) {
            if (!this.libraries.containsKey(required)) {
                try {
                    initialize(required.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException ex) {
                    throw new LibraryException(ex);
                }
            }
        }
        library.initialize();
        this.libraries.put(library.getClass(), library);
    }
}
