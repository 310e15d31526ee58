/*
 * A tree-table row item that loads its children lazily. Its value's child-count, level and path
 * columns are copied into fields. The first getChildren call while expanded posts a
 * ChildRowsRequest to the FX thread, and loadChildren later posts a ChildRowsBuilder; both carry
 * the host's generation at posting time. Collapsing discards the children so the next expand loads
 * them again.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

public final class ColumnTreeItem extends TreeItem<uk.co.mivotor.analyser.column.TableRow> {

    final TreeLoadHost host;

    private boolean childrenLoaded;
    int expandedDepth;
    String columnName;
    int childCount;
    String label = "";

    public ColumnTreeItem(uk.co.mivotor.analyser.column.TableRow value,
                          final TreeLoadHost eventHandler) {
        bindValue(value);
        this.host = eventHandler;
        // collapsing drops the loaded children so they are fetched again on the next expand
        expandedProperty()
                .addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
                    if (Boolean.FALSE == newValue) {
                        // Collapsing each child fires that child's own listener first, so the
                        // whole loaded subtree is cleared, not just this level.
                        super.getChildren().forEach(i -> i.setExpanded(false));
                        super.getChildren().clear();
                        childrenLoaded = false;
                        expandedDepth = 0;
                    }
                });
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public boolean isLeaf() {
        // Depends only on the child count read from the row, so a row can show an expand arrow
        // before any child is loaded.
        if (childCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    public ObservableList<TreeItem<uk.co.mivotor.analyser.column.TableRow>> getChildren() {
        if (!childrenLoaded) {
            if (isExpanded()) {
                // Set before the load is posted so repeated calls during layout post no
                // duplicates; with a child count of 0 the item is marked loaded without any
                // request.
                childrenLoaded = true;
                if (childCount > 0) {
                    runLoad();
                }
            }
        }
        return super.getChildren();
    }

    /**
     * Returns the children without triggering the lazy load.
     */
    public ObservableList<TreeItem<uk.co.mivotor.analyser.column.TableRow>> rawChildren() {
        return super.getChildren();
    }

    public void setExpandedDepth(final int expandedDepth) {
        // Example: at depth 1, calling with 2 expands a collapsed item, while calling with 1 or 0
        // only stores the value and never collapses it.
        if (this.expandedDepth < expandedDepth) {
            if (!isExpanded()) {
                setExpanded(true);
            }
        }
        this.expandedDepth = expandedDepth;
    }

    private void bindValue(final uk.co.mivotor.analyser.column.TableRow value) {
        setValue(value);
        childrenLoaded = false;

        uk.co.mivotor.analyser.column.ColumnData cell;
        // A column missing from the row leaves its field unchanged, which is 0 or null on the
        // first bind.
        if ((cell = value.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.CHILD_COUNT.getName())) != null) {
            childCount = (int) cell.getValue();
        }

        if ((cell = value.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.LEVEL.getName())) != null) {
            expandedDepth = (int) cell.getValue();
        }

        if ((cell = value.findColumn(uk.co.mivotor.analyser.db.tables.UrlSummaryTable.PATH.getName())) != null) {
            columnName = (String) cell.getValue();
        }
    }

    void loadChildren(final uk.co.mivotor.analyser.project.api.RowData project) {
        if (!isExpanded()) {
            // A collapsed item loads nothing, but the host is still told the load has finished.
            Platform.runLater(host::loadFinished);
            return;
        }
        runChildLoad(project);
    }

    private void runChildLoad(final uk.co.mivotor.analyser.project.api.RowData project) {
        Platform.runLater(
                new ChildRowsBuilder(
                        this,
                        project,
                        host.generation()));
    }

    private void runLoad() {
        Platform.runLater(
                new ChildRowsRequest(this, host.generation()));
    }
}
