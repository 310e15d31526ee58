/*
 * Presents the row cache as a read-only observable list. size and get delegate to the cache, so
 * the table sees the full available count although only a window of rows is held. setCache must
 * run before the list is queried.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;

import uk.co.mivotor.analyser.column.TableRow;

// manages virtual rows through a cache request

public final class RowCacheList extends ReadOnlyUnbackedObservableList<TableRow> {
    private RowCache cache;

    RowCacheList() {}

    final void setCache(RowCache cache) {
        this.cache = cache;
    }

    private TableRow rowAt(int index) {
        return cache.rowAt(index);
    }

    public final int size() {
        return cache.size();
    }

    public final boolean equals(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final int hashCode() {
        throw new UnsupportedOperationException();
    }

    public final TableRow get(int i) {
        return rowAt(i);
    }
}
