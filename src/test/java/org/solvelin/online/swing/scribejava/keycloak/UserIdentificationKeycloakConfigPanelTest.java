/*
 * Exercises the Keycloak config panel both directly, through put and fetch, and through the modal
 * dialog that requestIdentificationConfig opens, after the libraries are set up once in start.
 * showDialog waits for the dialog, edits its panel and presses a button on the event thread, then
 * returns the dialog's result. pick opens a button's popup and chooses an item by label, and find
 * walks the component tree depth first.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

public class UserIdentificationKeycloakConfigPanelTest {

    private static UserIdentificationKeycloakFactory factory;

    @BeforeClass
    public static void start() {
        new DefaultLibrariesInitializer().fullInitialize();
        factory = (UserIdentificationKeycloakFactory) OnlineLocator.getOnlineManager().getUserIdentificationRequester("Keycloak");
    }

    @Test
    public void fetchAfterPutMakesANewConfigFromTheFieldsAndAddsItToHistory() {
        UserIdentificationKeycloakConfig config = factory.create("http://online.test");
        UserIdentificationKeycloakConfigPanel panel = new UserIdentificationKeycloakConfigPanel();
        panel.put(config);
        // put makes the online URL read-only. The port field rejects 90a and keeps the 8888 it
        // held after put.
        assertFalse(panel.txtUrlOnline.isEditable());
        panel.txtLocalPort.setText("90a");
        assertEquals("8888", panel.txtLocalPort.getText());
        panel.txtUrlKeycloak.setText("http://kc.test");
        // A blank realm comes back from fetch as null, not as a space.
        panel.txtRealm.setText(" ");
        panel.txtLocalPort.setText("9000");

        // fetch builds a new config from the fields, keeps the online URL from put and appends the
        // result to the online_keycloak_config history group.
        UserIdentificationKeycloakConfig fetched = panel.fetch(null);
        assertNotSame(config, fetched);
        assertEquals("http://online.test", fetched.getUrlOnline());
        assertEquals("http://kc.test", fetched.getBaseurl());
        assertNull(fetched.getRealm());
        assertEquals(9000, fetched.getLocalPort());
        List<Object> history = ToolsLocator.getBookmarksAndHistoryManager().getHistoryGroup("online_keycloak_config");
        assertSame(fetched, history.get(history.size() - 1));
    }

    @Test
    public void dialogOkCopiesTheFieldsAndCancelLeavesTheConfig() throws Exception {
        UserIdentificationKeycloakConfig config = factory.create("http://online.test");
        // OK writes the edits into the same config and the dialog reports true. Cancel reports
        // false and leaves the realm that the first dialog set.
        assertTrue(showDialog(config, panel -> {
            panel.txtUrlKeycloak.setText("http://kc.test");
            panel.txtRealm.setText("demo");
            panel.txtLocalPort.setText("9000");
        }, "OK"));
        assertEquals("http://kc.test", config.getBaseurl());
        assertEquals("demo", config.getRealm());
        assertEquals(9000, config.getLocalPort());

        assertFalse(showDialog(config, panel -> panel.txtRealm.setText("other"), "Cancel"));
        assertEquals("demo", config.getRealm());
    }

    @Test
    public void bookmarksAndHistoryListTheirConfigsAndFillThePanel() throws Exception {
        UserIdentificationKeycloakConfig config = factory.create("http://online.test");
        config.setBaseurl("http://kc.test");
        config.setRealm("bookmarked");
        // Add to bookmarks stores the current config, listed as baseurl - realm. Picking that
        // entry, from bookmarks and then from history, puts its realm back over the edit. Cancel
        // then leaves the config untouched.
        showDialog(config, panel -> {
            pick(panel.btnConfigKeycloakBookmarks, "Add to bookmarks");
            panel.txtRealm.setText("other");
            pick(panel.btnConfigKeycloakBookmarks, "http://kc.test - bookmarked");
            assertEquals("bookmarked", panel.txtRealm.getText());
            panel.txtRealm.setText("other");
            pick(panel.btnConfigKeycloakHistory, "http://kc.test - bookmarked");
            assertEquals("bookmarked", panel.txtRealm.getText());
        }, "Cancel");
    }

    private static boolean showDialog(UserIdentificationKeycloakConfig config, Consumer<UserIdentificationKeycloakConfigPanel> edit, String button) throws Exception {
        // Skipped rather than failed where no display exists, since a real dialog must be shown.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // requestIdentificationConfig blocks until the modal dialog closes, so it runs on a daemon
        // thread and its result is read later from the FutureTask.
        FutureTask<Boolean> shown = new FutureTask<>(config::requestIdentificationConfig);
        Thread thread = new Thread(shown);
        thread.setDaemon(true);
        thread.start();
        JDialog dialog = null;
        // Polls every 100 ms for a showing JDialog with this title. There is no time limit, so a
        // dialog that never appears keeps the test waiting.
        while (dialog == null) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && "Configuracion de Keycloak".equals(((JDialog) window).getTitle())) {
                    dialog = (JDialog) window;
                }
            }
        }
        JDialog found = dialog;
        // Swing components are touched on the event thread. invokeAndWait makes the edits finish
        // before the click closes the dialog.
        SwingUtilities.invokeAndWait(() -> {
            edit.accept(find(found, UserIdentificationKeycloakConfigPanel.class, panel -> true));
            find(found, JButton.class, b -> button.equals(b.getText())).doClick();
        });
        return shown.get(10, TimeUnit.SECONDS);
    }

    private static void pick(JButton button, String label) {
        button.doClick();
        // The button's action shows a popup, which heads the menu selection path. It is hidden
        // after the click so the next pick starts from a closed menu.
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        find(menu, JMenuItem.class, item -> label.equals(item.getText())).doClick();
        menu.setVisible(false);
    }

    /**
     * A matching component is returned before its children are searched; null means nothing in the
     * tree matched.
     */
    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component component : root.getComponents()) {
            if (type.isInstance(component) && test.test(type.cast(component))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
