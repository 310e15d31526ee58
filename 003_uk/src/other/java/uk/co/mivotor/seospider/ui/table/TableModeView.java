package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.CrawlDiffDetail;
import seo.spider.ui.SpiderDataListener;

/**
 * Holds a table and shows either the diff view or a preview split view, depending on the mode
 * @param <T> row type
 */
public final class TableModeView<T> implements TableHolder<T> {
    /**
     * Built once and kept, so the node handed out by getNode stays the same when setMode swaps the
     * centre.
     */
    private final BorderPane pane = new BorderPane();
    private TableView<T> table;
    private TableHolder<T> source;

    /**
     * Must be called before setMode in preview mode, because setMode reads the stored source.
     */
    public final TableModeView<T> setSource(TableHolder<T> source) {
        table = source.getTable();
        this.source = source;
        return this;
    }

    /**
     * Update the content view based on the mode.
     */
    public final void setMode(CrawlDiffDetail mode, SpiderDataListener fullRowHolder) {
        // DIFF shows only the given holder's node, so the source table is not on screen in this
        // mode.
        if (mode == CrawlDiffDetail.DIFF) {
            pane.setCenter(fullRowHolder.getNode());
        } else {
            // A new split view is built on each call, and each one adds its own selection listener
            // to the source table.
            PreviewSplitView<T> splitView = new PreviewSplitView<>(source, fullRowHolder);
            pane.setCenter(splitView.getNode());
        }
    }

    /**
     * The content node in this view
     */
    @Override
    public final Node getNode() {
        return pane;
    }

    /**
     * The table view containing the rows
     */
    @Override
    public final TableView<T> getTable() {
        return table;
    }
}
