package org.solvelin.tools.i18n;

/**
 * Stand-in for the host's translations: it has none, and answers the key itself, with its
 * underscores shown as spaces.
 */
public class I18nManager {

    public String getTranslation(String key) {
        return key.replace('_', ' ').trim();
    }
}
