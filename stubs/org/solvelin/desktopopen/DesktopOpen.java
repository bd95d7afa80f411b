package org.solvelin.desktopopen;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the system browser: it loads the page on a background thread, following
 * redirects, and returns at once.
 */
public class DesktopOpen {

    private static final Logger LOGGER = LoggerFactory.getLogger(DesktopOpen.class);

    public void browse(URI uri) {
        Thread browser = new Thread(() -> {
            try (InputStream in = uri.toURL().openStream()) {
                in.readAllBytes();
            } catch (IOException ex) {
                LOGGER.info("Page " + uri + " failed: " + ex.getMessage());
            }
        }, "browser");
        browser.setDaemon(true);
        browser.start();
    }
}
