/*
 * Lays out the request and response header tables side by side. Each table is wrapped in a footer
 * and a toolbar with a title and an export action, and the two results sit in a SplitPane with the
 * request table first. The host tab provides the window, settings and element type that the export
 * action reads when it runs. Only the request table is reported as this holder's table.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;

import seo.spider.ui.ExportLocationChooser;

import uk.co.mivotor.seospider.ui.table2.FilterableTable;
import uk.co.mivotor.seospider.ui.table.TableFooter;
import uk.co.mivotor.seospider.ui.table.TableHolder;
import uk.co.mivotor.seospider.ui.table.ToolbarTableView;
import uk.co.mivotor.utils.ui.windows.WindowUtils;

/**
 * Shows HTTP request and response headers in separate tables.
 */
final class HttpHeaderTablesPane implements TableHolder<HttpHeaderRow> {

    /**
     * Both tables come from the host tab, which owns their item lists; this pane only wraps them
     * for display.
     */
    private final FilterableTable<HttpHeaderRow> requestTable;
    private final FilterableTable<HttpHeaderRow> responseTable;

    /**
     * Read by the export action when it runs, so the host's content, settings and elementType are
     * taken at export time rather than when the pane is built.
     */
    private HttpHeadersTab host;

    HttpHeaderTablesPane(
            final HttpHeadersTab host,
            final FilterableTable<HttpHeaderRow> requestTable,
            final FilterableTable<HttpHeaderRow> responseTable) {
        this.host = host;
        this.requestTable = requestTable;
        this.responseTable = responseTable;
    }

    @Override
    public final Node getNode() {
        // A new SplitPane and new wrappers are built on each call, with the request table on the
        // left.
        return new SplitPane(createTablePane(requestTable), createTablePane(responseTable));
    }

    @Override
    public final TableView<HttpHeaderRow> getTable() {
        // Only the request table is returned, so callers using getTable never see the response
        // table.
        return requestTable.getTableHelper().getTable();
    }

    /**
     * Chains two wrappers: TableFooter around the table helper, then a toolbar carrying this
     * table's title, export action and filtering table.
     */
    private Node createTablePane(final FilterableTable<HttpHeaderRow> table) {
        return table.getTableHelper()
                .transform(TableFooter::new)
                .transform(holder -> ToolbarTableView.builder(holder)
                        .title(table.getTitle())
                        .export(() ->
                        {
                            // The table title is passed for four export parameters, so the export
                            // name and headings all match the table.
                            final var title = table.getTitle();
                            new ExportLocationChooser(() -> WindowUtils.windowOf(host.content), host.settings)
                                    .export(host.elementType.getTitle(), title, title, title, table.getView());
                        })
                        .table(table)
                        .build())
                .getNode();
    }
}
