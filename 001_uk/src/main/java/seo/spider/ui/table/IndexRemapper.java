/*
 * Maps row indices recorded before a JavaFX list change to their positions after the change. It
 * applies each sub-change in turn and marks rows that were removed as -1.
 */
package seo.spider.ui.table;

import javafx.collections.ListChangeListener;

final class IndexRemapper {

    static int[] remap(ListChangeListener.Change<?> change, int[] indices) {
        // Works on a copy, so the caller's array is left unchanged.
        int[] indicesCopy = indices.clone();

        // Rewinds the change first, so every sub-change is applied even if another listener has
        // already stepped through it.
        change.reset();
        while (change.next()) {
            for (int j = 0; j < indicesCopy.length; j++) {
                int rix = indicesCopy[j];
                int newRix;
                // An index that is already -1 stays -1, because it is below any getFrom().
                if (rix < change.getFrom() || change.wasUpdated()) {
                    newRix = rix;
                } else if (change.wasPermutated()) {
                    newRix = rix < change.getTo() ? change.getPermutation(rix) : rix;
                } else {
                    // Example: with from 2, one row removed and three added, index 2 becomes -1
                    // and index 5 becomes 7.
                    newRix = rix < change.getFrom() + change.getRemovedSize() ? -1 : rix + (change.getAddedSize() - change.getRemovedSize());
                }
                indicesCopy[j] = newRix;
            }
        }

        // Rewinds the change again, so later listeners can step through it from the start.
        change.reset();
        return indicesCopy;
    }

}
