/*
 * Connects a column-type requester to a row cache behind a sortable table. requestColumnTypes
 * sends a one-row request, and its answer goes to the listener. Later fetches reuse that request
 * at the offset of the cache's requested window, and each answer reaches onColumnTypes on the FX
 * thread and is stored in the cache. The cache calls refresh when a visible row needs data. loaded
 * is false while a fetch is pending or after reset, and true once rows arrive.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import java.util.List;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.ui.javafx.SortableTableView;

public final class ColumnTypeController<R extends ApiRequest> {
    private final ColumnTypeRequester<R> requester;
    private final RowCacheList rowList;
    private final RowCache rowCache;
    private boolean loaded;

    public ColumnTypeController(
            uk.co.mivotor.ui.javafx.n.RequestHandler<R> service,
            List<AbstractColumnType> columnTypes,
            SortableTableView table) {
        loaded = false;
        rowList = new RowCacheList();
        requester = new ColumnTypeRequester<>(
                service,
                columnTypes
        );
        requester.setResponseHandler(this::onColumnTypes);
        // The offset is read only when a request is sent, so it follows the latest window the
        // cache asked for.
        requester.setOffsetSupplier(this::requestedOffset);

        rowCache = new RowCache(table, rowList, 500, 300);
        rowCache.setRequester(this::refresh);
        rowList.setCache(rowCache);
    }

    /**
     * Must run before requestWindow or refresh, because both reuse the request object stored here.
     */
    public final void requestColumnTypes(R r, ColumnTypeListener listener) {
        requester.requestColumnTypes(r, listener);
    }

    // requests a window of rows at the currently requested offset
    public final void requestWindow() {
        requester.requestWindow(500);
    }

    public final void reset() {
        loaded = false;
        rowCache.reset();
    }

    public final RowCache rowCache() {
        return rowCache;
    }

    public final RowCacheList rowList() {
        return rowList;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    private void refresh() {
        loaded = false;
        requester.refresh();
    }

    private void onColumnTypes(RowData snapshot) {
        loaded = true;
        rowCache.update(snapshot);
    }

    private int requestedOffset() {
        return rowCache.requestedWindow().getStart();
    }
}
