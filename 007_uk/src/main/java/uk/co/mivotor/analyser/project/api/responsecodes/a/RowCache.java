/*
 * Holds the latest snapshot of rows for a table and decides when to fetch more. Cells showing a
 * placeholder report their row through rowVisible. If that row lies outside the current window, or
 * outside the last requested one, a window starting there is recorded and the requester callback
 * fires. When rows arrive, update swaps in the snapshot and moves the current window to their
 * offset. It then either announces the rows to the list's observers the first time or just
 * refreshes the table afterwards. reset returns to an empty, uninitialised state and announces
 * that too.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList;

import java.util.Objects;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.api.CacheWindow;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.analyser.project.api.responsecodes.SimpleListChange;

public class RowCache {

    private static final Logger LOG = LogManager.getLogger(RowCache.class);

    private final TableView<TableRow> table;
    private final int windowSize;
    private final int pageSize;
    private final ReadOnlyUnbackedObservableList<TableRow> rowList;
    /**
     * Published total for bindings; size() reads the same total from the snapshot instead.
     */
    private final SimpleIntegerProperty sizeProperty = new SimpleIntegerProperty();
    private uk.co.mivotor.utils.r.VoidCall requester;
    private RowData snapshot = new RowData();
    /**
     * currentWindow describes the rows held and requestedWindow the rows last asked for; they are
     * the same object until a request is made.
     */
    private CacheWindow currentWindow;
    private CacheWindow requestedWindow;
    private boolean initialized;

    public RowCache(TableView table, RowCacheList rowList, int pageSize, int windowSize) {
        this.table = table;
        this.rowList = rowList;
        this.windowSize = 500;
        this.pageSize = 300;

        currentWindow = new CacheWindow(0, 0, this.pageSize);
        requestedWindow = currentWindow;
    }

    public final void reset() {
        initialized = false;
        sizeProperty.set(0);
        snapshot = new RowData();
        currentWindow = new CacheWindow(0, 0, pageSize);
        requestedWindow = currentWindow;
        fireRowsChanged();
    }


    public final SimpleIntegerProperty sizeProperty() {
        return sizeProperty;
    }


    public final int size() {
        return snapshot.getTotalResultsAvailable();
    }


    final void update(RowData snap) {

        // Listeners of sizeProperty run inside set, so they see an empty snapshot rather than the
        // previous one.
        snapshot = new RowData();
        sizeProperty.set(snap.getTotalResultsAvailable());
        snapshot = snap;

        // the current window now starts at the offset of the received rows
        currentWindow = new CacheWindow(
                snap.getRowRange().getStart(),
                windowSize,
                pageSize
        );

        // Only the first update fires a list change; later ones just redraw the existing cells
        // through refresh.
        if (!initialized) {
            initialized = true;
            fireRowsChanged();
        } else
            table.refresh();
    }


    final void rowVisible(int row) {
        // When the snapshot already holds every available row, nothing is fetched.
        if (snapshot.size() != snapshot.getTotalResultsAvailable())
            ensureCached(row);
    }


    final TableRow rowAt(int index) {
        // A null from the snapshot becomes a new empty TableRow, so callers never receive null.
        return Objects.requireNonNullElse(snapshot.get(index), new TableRow());
    }


    final void setRequester(uk.co.mivotor.utils.r.VoidCall requester) {
        this.requester = requester;
    }

    final CacheWindow requestedWindow() {
        return requestedWindow;
    }

    private void fireRowsChanged() {
        rowList.callObservers(new SimpleListChange<>(
                rowList,
                snapshot.getRowRange().getStart(),
                snapshot.getRowRange().getEnd()
        ));
    }


    /**
     * A request is made only when the row is outside the requested window; if it is inside, data
     * is held or already on its way.
     */
    private void ensureCached(int row) {
        if (!currentWindow.contains(row)) {
            LOG.trace("row: {} outside of current cache window", row);
            if (!requestedWindow.contains(row)) {
                //row lies outside both windows, so request a window for it immediately
                LOG.trace("row: {} outside of requested cache window, requesting data urgently", row);
                requestWindow(row);
            } else {
                //do nothing (just wait until the requested data arrives)
                LOG.trace("row: {} inside of requested cache window, already requested this window", row);
            }
        } else {
            if (!requestedWindow.contains(row)) {
                //requested something, but want to change the window. So re-request it.
                LOG.trace("row: {} outside of requested cache window, requesting data urgently", row);
                requestWindow(row);
            } else {
                LOG.trace("row: {} inside of current cache window although may not be in cache", row);
            }
        }
    }


    /**
     * The window is stored before the call because the controller's refresh reads its start as the
     * request offset.
     */
    private void requestWindow(int row) {
        this.requestedWindow = new CacheWindow(row, windowSize, pageSize);
        requester.call();
    }
}
