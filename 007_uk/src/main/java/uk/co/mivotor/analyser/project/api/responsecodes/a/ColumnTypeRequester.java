/*
 * Sends requests through a request handler, always reusing one stored request object, and hands
 * each answer to the JavaFX application thread. A first one-row request yields column types for a
 * listener. Window and refresh requests move the same object's start index to the offset
 * supplier's value and pass the rows to the response handler. The handler and supplier must be
 * set, and requestColumnTypes called, before either of those.
 */
package uk.co.mivotor.analyser.project.api.responsecodes.a;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import javafx.application.Platform;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.project.api.ApiRequest;
import uk.co.mivotor.analyser.project.api.RowData;
import uk.co.mivotor.utils.utils.CancelPolicy;

public final class ColumnTypeRequester<R extends ApiRequest> {
    private final uk.co.mivotor.ui.javafx.n.RequestHandler<R> service;
    private final List<AbstractColumnType> columnTypes;
    private Consumer<RowData> responseHandler;
    private IntSupplier offsetSupplier;
    private R request;

    ColumnTypeRequester(uk.co.mivotor.ui.javafx.n.RequestHandler<R> service, List<AbstractColumnType> columnTypes) {
        this.service = service;
        this.columnTypes = columnTypes;
    }

    final void setResponseHandler(Consumer<RowData> responseHandler) {
        this.responseHandler = responseHandler;
    }

    final void setOffsetSupplier(IntSupplier offsetSupplier) {
        this.offsetSupplier = offsetSupplier;
    }

    /**
     * One row is enough because the types are read from the first returned row; the request is
     * kept and mutated by later calls.
     */
    final void requestColumnTypes(R request, ColumnTypeListener listener) {
        this.request = request;
        this.request.setStartIdx(0);
        this.request.setMaxResults(1);
        service.request(
                CancelPolicy.PRIORITY_CANCELLABLE,
                this.request,
                snapshot -> deliver(snapshot, listener)
        );
    }

    /**
     * The start index comes from the offset supplier, and the result limit is reset to 500 rows.
     */
    final void requestWindow(int firstRow) {
        request.setStartIdx(0);
        request.setMaxResults(500);
        request.setStartIdx(offsetSupplier.getAsInt());
        service.request(
                CancelPolicy.PRIORITY_CANCELLABLE,
                request,
                this::dispatch
        );
    }

    /**
     * Keeps the limit set by the last call and only moves the start index; unlike requestWindow it
     * is sent non-cancellable.
     */
    final void refresh() {
        request.setStartIdx(offsetSupplier.getAsInt());
        service.request(
                CancelPolicy.NON_CANCELLABLE,
                request,
                this::dispatch
        );
    }

    /**
     * An empty answer falls back to the configured column types with the flag false.
     */
    private void deliver(RowData snapshot, ColumnTypeListener listener) {
        Platform.runLater(() -> {
            if (!snapshot.isEmpty())
                listener.handleColumnTypes(true, columnTypesOf(snapshot));
            else
                listener.handleColumnTypes(false, columnTypes);
        });
    }


    private void dispatch(RowData snapshot) {
        Platform.runLater(() -> responseHandler.accept(snapshot));
    }

    /**
     * Reads the cells of the first row in the returned range; for a range starting at 40, row 40's
     * cell types are returned in cell order.
     */
    private static List<AbstractColumnType> columnTypesOf(RowData snapshot) {
        return snapshot.isEmpty()
                ? Collections.emptyList()
                : snapshot.get(snapshot.getRowRange().getStart())
                .stream()
                .map(uk.co.mivotor.analyser.column.ColumnData::getColumnType)
                .toList();
    }
}
