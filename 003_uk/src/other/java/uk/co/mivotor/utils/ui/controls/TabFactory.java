/*
 * Creates tabs and records the title and a secondary title in each tab's property map.
 */
package uk.co.mivotor.utils.ui.controls;

import javafx.scene.Node;
import javafx.scene.control.Tab;

public final class TabFactory {

    /**
     * Each key is a distinct Object, so these entries cannot clash with other keys in the map.
     */
    private static final Object secondaryKey = new Object();

    private static final Object titleKey = new Object();

    public static Tab createTab(final String title, final String secondaryTitle, final Node content) {
        final Tab tab = new Tab(title);
        tab.getProperties().put(secondaryKey, secondaryTitle);
        tab.getProperties().put(titleKey, title);
        tab.setContent(content);
        return tab;
    }
}
