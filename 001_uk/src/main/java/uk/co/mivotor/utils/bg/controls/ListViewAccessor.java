package uk.co.mivotor.utils.bg.controls;

import java.lang.reflect.Method;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ComboBoxListViewSkin;

/** Reads the list view of a combo box skin by reflection. */
public final class ListViewAccessor {

  public static ListView<?> listViewOf(ComboBoxListViewSkin<?> source) {
    try {
      // getDeclaredMethod looks only at the runtime class, not its superclasses; any failure
      // becomes an AssertionError.
      Method getListView = source.getClass().getDeclaredMethod("getListView");
      getListView.setAccessible(true);
      return (ListView<?>) getListView.invoke(source);
    } catch (Exception all) {
      throw new AssertionError(all);
    }
  }
}
