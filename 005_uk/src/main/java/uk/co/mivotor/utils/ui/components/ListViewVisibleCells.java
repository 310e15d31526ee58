package uk.co.mivotor.utils.ui.components;

import javafx.scene.control.ListView;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

/**
 * By default JavaFX prevents us from accessing the cells drawn by {@link ListView}.
 * This class provides a workaround.
 */
public final class ListViewVisibleCells {

    /**
     * Utility class, not to be instantiated.
     */
    private ListViewVisibleCells() {}

    /**
     * Reads the first and last rendered row indices from the VirtualFlow inside the default
     * ListViewSkin. Returns null if the skin is missing or has a different type or structure, or
     * if no cell is visible.
     */
    public static <T> VisibleIndices getFirstAndLast(ListView<T> table) {
        VisibleIndices indices = null;
        try {
            ListViewSkin skin = (ListViewSkin) table.getSkin();
            // This assumes the VirtualFlow is the skin's first child. A custom skin breaks that
            // assumption and leads to the null result.
            VirtualFlow vf = (VirtualFlow) skin.getChildren().get(0);
            int first = vf.getFirstVisibleCell().getIndex();
            int last = vf.getLastVisibleCell().getIndex();
            indices = new VisibleIndices(first, last);
        } catch (Exception ignore){
            // Visible range unavailable, null is returned
        }
        return indices;
    }

    static class VisibleIndices {

        final int first;
        final int last;

        VisibleIndices(int first, int last) {
            this.first = first;
            this.last = last;
        }

        @Override
        public String toString() {
            return "VisibleIndices[" + "first:" + first + ", last: " + last + "]";
        }
    }
}
