/*
 * Gets the ListView of a combo box skin by reflection.
 */
package uk.co.mivotor.utils.W.b;

import java.lang.reflect.Method;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;

public final class ListViewAccess {
    public static ListView<?> getListView(ComboBoxListViewSkin<?> skin) {
        try {
            // getDeclaredMethod looks only at the skin's exact runtime class. Any lookup, access
            // or call failure becomes an AssertionError.
            Method method = skin.getClass().getDeclaredMethod("getListView");
            method.setAccessible(true);
            return (ListView<?>) method.invoke(skin);
        } catch (Exception exception) {
            throw new AssertionError(exception);
        }
    }
}
