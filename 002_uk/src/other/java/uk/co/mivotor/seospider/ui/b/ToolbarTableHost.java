/*
 * Wraps another TableHost in a BorderPane and keeps a toolbar holding the column filter's node
 * ready for the top. A listener on selectableService.id1434253325() sets the top on each mode
 * change. getTableView passes the wrapped table through unchanged.
 */
package uk.co.mivotor.seospider.ui.b;

import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;

import uk.co.mivotor.utils.V.a.id1575318163;

/**
 * ToolbarTableHost is responsible for only showing the ColumnFilter control when the SpiderMode is CrawlDiff.
 *
 * @param <T> the TableView type
 */
public final class ToolbarTableHost<T> implements TableHost<T> {

    private final TableView<T> tableView;
    private final BorderPane pane;

    public ToolbarTableHost(final TableHost<T> tableHost,
                            final id1575318163<?> columnFilter,
                            final id1277451959 selectableService) {

        this.tableView = tableHost.getTableView();

        final ToolBar toolBar = new ToolBar(columnFilter.id1986286646());

        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(tableHost.getNode());
        this.pane = borderPane;


        // Nothing is placed on top until the first mode change, since only this listener sets it.
        selectableService
                .id1434253325()
                .addListener((final ObservableValue<? extends id1338526059> observable, final id1338526059 oldValue, final id1338526059 newValue) -> {
                            // Clearing first means any mode other than CRAWL_DIFF leaves the top
                            // empty. CRAWL_DIFF puts back the same toolbar instance each time
                            // rather than a new one.
                            borderPane.setTop(null);
                            if (newValue.id1986286646() == SpiderMode.CRAWL_DIFF) {
                                borderPane.setTop(toolBar);
                            }
                        }
                );
    }


    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final TableView<T> getTableView() {
        return tableView;
    }
}
