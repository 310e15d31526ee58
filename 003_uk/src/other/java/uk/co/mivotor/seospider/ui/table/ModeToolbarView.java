/*
 * Wraps a table holder's node in a BorderPane and puts a toolbar holding the mode dropdown above
 * it only while the selected tab state is in crawl diff mode.
 */
package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Toolbar for modes
 * @param <T> row item type
 */
public final class ModeToolbarView<T> implements TableHolder<T> {
    private final TableView<T> table;
    private final BorderPane pane;

    public ModeToolbarView(TableHolder<T> source, DropdownSelector<?> modeNode, TabStateHolder mode) {
        table = source.getTable();
        ToolBar diffToolbar = new ToolBar(modeNode.getNode());
        BorderPane pane = new BorderPane();
        pane.setCenter(source.getNode());
        // Only selection changes are handled, so the top stays empty until the first change. The
        // top is cleared first so that any other mode hides the toolbar.
        mode.selectionProperty().addListener(
            (observable, oldValue, newValue) -> {
                pane.setTop(null);
                if ((newValue).getMode() == SpiderMode.CRAWL_DIFF) {
                    pane.setTop(diffToolbar);
                }
            }
        );
        this.pane = pane;
    }

    @Override
    public final Node getNode() {
        return pane;
    }

    @Override
    public final TableView<T> getTable() {
        return table;
    }
}
