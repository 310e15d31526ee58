/*
 * Presents a TreeTableView as a flat grid for a ChartItemSource. Each expanded row becomes one
 * grid row, and the tree column is split into one path column per depth, each holding a node's
 * name only at that node's own depth. The other visible columns follow, keeping their headers and
 * cell data.
 */
package seo.spider.ui;

import java.util.List;
import java.util.stream.IntStream;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.seospider.ui.treetable.PathColumn;

public class RowNumberedTreeModel<T extends TreeNode> implements ChartItemSource
{
    public RowNumberedTreeModel(TreeTableView<T> table, List<String> columnHeaders)
    {
        this.table = table;
        this.columnHeaders = columnHeaders;
        // maxDepth is the deepest node's depth plus one, taken once over the rows expanded at
        // construction; with no rows it is 0.
        maxDepth = IntStream.range(0, this.table.getExpandedItemCount())
                .map(i -> this.table.getTreeItem(i).getValue().getDepth() + 1)
                .max()
                .orElse(0);
    }

    public RowNumberedTreeModel(TreeTableView<T> table)
    {
        this(table, table.getVisibleLeafColumns().stream().map(TableColumnBase::getText).toList());
    }



    @Override
    public final int getSize() { return table.getExpandedItemCount(); }

    // The tree column is replaced by one path column per depth level.
    @Override
    public final int getCount()
    {
        // Example: 3 visible columns and a maxDepth of 2 give 2 path columns plus the 2 remaining
        // columns, 4 in all.
        return table.getVisibleLeafColumns().size() + maxDepth - 1;
    }

    @Override
    public final String getLabel(int column)
    {
        if (column < maxDepth)
        {
            return String.format("%s %d", PathColumn.pathTitle, column + 1);
        }
        else
        {
            // Header 0 is skipped as the tree column; with a maxDepth of 2, column 2 maps to
            // header 1 and column 3 to header 2.
            return columnHeaders.get(column - maxDepth + 1);
        }
    }

    @Override
    public final Object getValue(int row, int column)
    {
        Object value = null;
        final TreeNode treeNode = table.getTreeItem(row).getValue();
        if(column < maxDepth)
        {
            // Cells at other depths stay null, so each row shows its name in just one path column.
            if(treeNode.getDepth() == column)
            {
                value = treeNode.getName();
            }
        }
        else
        {
           return table.getVisibleLeafColumns()
                    .get(column - maxDepth + 1)
                    .getCellData(row);
        }
        return value;
    }

    private int maxDepth;
    private final List<String> columnHeaders;
    private final TreeTableView<T> table;
}
