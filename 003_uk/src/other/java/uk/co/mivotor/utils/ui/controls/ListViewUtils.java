package uk.co.mivotor.utils.ui.controls;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

/**
 * Utility functions specific to `ListView` and its UI.
 */
@SuppressWarnings("WeakerAccess")
public final class ListViewUtils {

    /**
     * The range of indices that are visible in the provided `ListView`,
     * read from the virtual flow that is the first child of its skin.
     * Returns null if the range cannot be determined.
     */
    public static <T> VisibleIndices visibleRange(ListView<T> list) {
        VisibleIndices r = null;
        // Any failure, such as a missing skin, a first child that is not a VirtualFlow, or no
        // visible cells, is swallowed and null is returned.
        try {
            ListViewSkin s = (ListViewSkin) list.getSkin();
            // The VirtualFlow is taken to be the skin's first child.
            final VirtualFlow flow = (VirtualFlow) s.getChildren().get(0);
            final int begin = flow.getFirstVisibleCell().getIndex();
            final int end = flow.getLastVisibleCell().getIndex();
            r = new VisibleIndices(begin, end);
        } catch (Exception ignored) { }
        return r;
    }
}
