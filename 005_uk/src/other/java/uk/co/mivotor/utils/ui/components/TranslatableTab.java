/*
 * Static factory for tabs that keep their translation key and original text in the tab's property
 * map. The values are stored under two private identity keys, so they cannot clash with other
 * entries in that map.
 */
package uk.co.mivotor.utils.ui.components;

import javafx.scene.Node;
import javafx.scene.control.Tab;

/**
 * A tab which is capable of holding translation information.
 */
public final class TranslatableTab {
    /**
     * A plain Object is equal only to itself, so no other key can match these.
     */
    private static final Object TRANSLATION_KEY = new Object();
    private static final Object TEXT_KEY = new Object();

    private TranslatableTab() {
    }

    public static Tab createTab(final String text, final String translationKey) {
        final Tab tab = new Tab(text);
        tab.getProperties().put(TRANSLATION_KEY, translationKey);
        tab.getProperties().put(TEXT_KEY, text);
        return tab;
    }

    /**
     * Same as the two-argument form, with the node set as the tab's content.
     */
    public static Tab createTab(final String text, final String translationKey, final Node node) {
        final Tab tab = createTab(text, translationKey);
        tab.setContent(node);
        return tab;
    }
}
