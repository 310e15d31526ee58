/*
 * Fetches the ListView held inside a ComboBoxListViewSkin by calling its getListView method
 * reflectively. The method is looked up only on the skin's own runtime class, and any failure is
 * rethrown as an AssertionError.
 */
package uk.co.mivotor.utils.ui.controls;

import java.lang.reflect.Method;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;

public final class ComboBoxListViewAccessor {
    public static ListView<?> getListView(ComboBoxListViewSkin<?> skin) {
        try {
            Method method = skin.getClass().getDeclaredMethod("getListView");
            method.setAccessible(true);
            return (ListView<?>) method.invoke(skin);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
