/*
 * Reads the first and last visible row indices of a list view from the virtual flow inside its
 * skin.
 */
package uk.co.mivotor.utils.W.b;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

public final class ListViewUtil {

    @SuppressWarnings("unchecked")
    public static <T> VisibleIndices visibleRange(ListView<T> lv) {
        VisibleIndices vr = null;

        // Any failure leaves the result null, so callers must handle null. This covers a skin that
        // is not yet set or is not a ListViewSkin, a first child that is not the flow, and a flow
        // with no visible cells.
        try {
            ListViewSkin<?> skin = (ListViewSkin<?>) lv.getSkin();
            VirtualFlow<ListCell<T>> flow = (VirtualFlow<ListCell<T>>) skin.getChildren().get(0);

            int first = flow.getFirstVisibleCell().getIndex();
            int last = flow.getLastVisibleCell().getIndex();

            vr = new VisibleIndices(first, last);
        } catch (Exception e) {
            // ignore
        }

        return vr;
    }
}
