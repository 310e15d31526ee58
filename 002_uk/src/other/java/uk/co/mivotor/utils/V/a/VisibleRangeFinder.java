/*
 * Reads the list view's skin, takes its first child as the virtual flow, and returns the indexes
 * of the first and last visible cells as a range.
 */
package uk.co.mivotor.utils.V.a;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

/**
 * Finds the index range of the visible cells of a list view
 */
@SuppressWarnings({"unchecked"})
public final class VisibleRangeFinder
{
  @SuppressWarnings("rawtypes")
  public static <T> id1879221382 visibleRange(ListView<T> listView)
  {
    id1879221382 range = null;

    // Any failure here, such as no skin yet, a different skin layout or no visible cells giving a
    // null cell, is swallowed and the method returns null, so callers must check for null.
    try
    {
      ListViewSkin skin = (ListViewSkin) listView.getSkin();
      VirtualFlow flow = (VirtualFlow) skin.getChildren().get(0);
      IndexedCell cell = flow.getFirstVisibleCell();
      int first = cell.getIndex();
      cell = flow.getLastVisibleCell();
      int last = cell.getIndex();
      range = new id1879221382(first, last);
    } catch (Exception ignored)
    {
      // range stays null
    }

    return range;
  }
}
