/*
 * Builds a JavaFX tab that shows the given content and stores its id and title in the tab's
 * property map.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.Node;
import javafx.scene.control.Tab;

public final class TabUtils {
    /**
     * Plain Object keys compare by identity, so these entries cannot clash with string keys other
     * code stores on the same tab.
     */
    private static final Object TAB_ID_KEY = new Object();
    private static final Object TITLE_KEY = new Object();

    public static Tab createTab(String title, String tabId, Node content) {
        final String tabIdValue = tabId;
        final String titleValue = title;
        var tab = new Tab(titleValue);
        tab.getProperties().put(TAB_ID_KEY, tabIdValue);
        tab.getProperties().put(TITLE_KEY, titleValue);
        tab.setContent(content);
        return tab;
    }
}
