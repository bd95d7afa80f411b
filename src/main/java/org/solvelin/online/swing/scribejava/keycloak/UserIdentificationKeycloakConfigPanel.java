/*
 * Swing form for editing a Keycloak config. put copies a config's values into the text fields, and
 * fetch writes them back, creating a new config from the remembered factory when it is given null,
 * then adds the result to a shared history. initComponents wires the bookmark and history buttons
 * to that same pair, so picking an entry fills the form and saving one captures the current form.
 * The online URL is shown read-only and the port field accepts only integers.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.bookmarksandhistory.Bookmarks;
import org.solvelin.tools.bookmarksandhistory.History;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.ToolsSwingManager;
import org.solvelin.tools.swing.api.bookmarkshistory.ActionEventWithCurrentValue;
import org.solvelin.tools.swing.api.bookmarkshistory.BookmarksController;
import org.solvelin.tools.swing.api.bookmarkshistory.HistoryController;
import org.solvelin.tools.swing.api.documentfilters.IntegerDocumentFilter;

public class UserIdentificationKeycloakConfigPanel extends UserIdentificationKeycloakConfigPanelView {

    /**
     * Names both the bookmark group and the history group, so every instance of this panel shares
     * the same stored entries.
     */
    private static final String BOOKMARKSANDHISTORY_NAME = "online_keycloak_config";

    /**
     * Remembered by put; fetch(null) relies on it, so put must run before a bookmark or history
     * entry is captured.
     */
    private UserIdentificationKeycloakFactory factory;

    /**
     * Field initializers run before the constructor body, so both groups exist when initComponents
     * hands them to their controllers.
     */
    private final Bookmarks bookmarks = ToolsLocator.getBookmarksAndHistoryManager().getBookmarksGroup(BOOKMARKSANDHISTORY_NAME);
    private final History history = ToolsLocator.getBookmarksAndHistoryManager().getHistoryGroup(BOOKMARKSANDHISTORY_NAME);

    private BookmarksController bookmarksController;
    private HistoryController historyController;

    public UserIdentificationKeycloakConfigPanel() {
        initComponents();
    }

    public void put(UserIdentificationKeycloakConfig config) {
        this.factory = config.getFactory();
        this.txtUrlOnline.setText(config.getUrlOnline());
        this.txtUrlKeycloak.setText(config.getBaseurl());
        this.txtRealm.setText(config.getRealm());
        // The port is shown as decimal text, for example 8888 as "8888".
        this.txtLocalPort.setText(String.valueOf(config.getLocalPort()));
    }

    public UserIdentificationKeycloakConfig fetch(UserIdentificationKeycloakConfig config) {
        if (config == null) {
            config = this.factory.create(this.txtUrlOnline.getText());
        }
        // Blank fields are stored as null, so a blank realm or base URL later makes
        // createUserIdentificationRequester return null.
        config.setBaseurl(StringUtils.defaultIfBlank(this.txtUrlKeycloak.getText(), null));
        config.setRealm(StringUtils.defaultIfBlank(this.txtRealm.getText(), null));
        // Integer.parseInt throws NumberFormatException when the port field is empty, for example
        // after its clear button is used.
        config.setLocalPort(Integer.parseInt(this.txtLocalPort.getText()));
        // Every fetch adds an entry, including the one made when the dialog is confirmed with OK.
        this.history.add(config);
        return config;
    }

    public void initComponents() {
        ToolsSwingManager toolsSwingManager = ToolsSwingLocator.getToolsSwingManager();

        // Registrar para que funcione Bookmarks y History.
        this.bookmarksController = ToolsSwingLocator.getToolsSwingManager().createBookmarksController(this.bookmarks, this.btnConfigKeycloakBookmarks);
        this.historyController = ToolsSwingLocator.getToolsSwingManager().createHistoryController(this.history, this.btnConfigKeycloakHistory);

        this.historyController.setFilter(null);

        // Controlar cambios del Bookmarks y History
        ActionListener bookmarksAndHistoryListener = (ActionEvent e) -> {
            // The cast assumes both controllers deliver events that carry this config type as
            // their current value.
            ActionEventWithCurrentValue<UserIdentificationKeycloakConfig> event = (ActionEventWithCurrentValue<UserIdentificationKeycloakConfig>) e;       
            switch (event.getID()) {
                case 1001:
                    // Se ha seleccionado un valor: mostrarlo en el panel.
                    put(event.getCurrentValue());
                    break;
                case 1002:
                    // Se pide el valor actual del panel.
                    event.setCurrentValue(fetch(null));
                    break;
            }
        };
        this.historyController.addActionListener(bookmarksAndHistoryListener);
        this.bookmarksController.addActionListener(bookmarksAndHistoryListener);

        // Traducir
        toolsSwingManager.translate(this.lblLocalPort);
        toolsSwingManager.translate(this.lblRealm);
        toolsSwingManager.translate(this.lblUrlKeycloak);
        toolsSwingManager.translate(this.lblUrlOnline);

        // Editar textos
        this.txtUrlOnline.setEditable(false);
        toolsSwingManager.addClearButton(this.txtRealm);
        toolsSwingManager.addClearButton(this.txtLocalPort);
        toolsSwingManager.addClearButton(this.txtUrlKeycloak);
        toolsSwingManager.setDefaultPopupMenu(this.txtRealm);
        toolsSwingManager.setDefaultPopupMenu(this.txtLocalPort);
        toolsSwingManager.setDefaultPopupMenu(this.txtUrlKeycloak);
        // Restricts typing in the port field to integers, which keeps parseInt in fetch from
        // seeing non-digit text.
        IntegerDocumentFilter.install(this.txtLocalPort);
    }
}
