/*
 * Reports the first and last indices of the cells a list view currently shows, read from the
 * VirtualFlow held as the first child of its default skin.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

public final class ListViews {

  public static <T> VisibleIndices getVisibleRange(final ListView<T> value) {
    VisibleIndices indices = null;
    try {
      final ListViewSkin<?> skin = (ListViewSkin<?>) value.getSkin();
      final VirtualFlow<?> flow = (VirtualFlow<?>) skin.getChildren().get(0);
      final int first = flow.getFirstVisibleCell().getIndex();
      final int last = flow.getLastVisibleCell().getIndex();
      indices = new VisibleIndices(first, last);
    } catch (final Exception e) {
      // The range stays null when it cannot be determined
    }
    return indices;
  }
}
