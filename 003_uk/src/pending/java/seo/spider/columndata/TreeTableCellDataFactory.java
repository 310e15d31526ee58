package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableCell;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

/**
 * Attaches the preview popup to the cells of a tree table. The row's URL data is looked up lazily
 * from the cell.
 */
final class TreeTableCellDataFactory implements TreeCellDecorator<AbstractCacheableData, String>
{
    private final CellPreviewPopup columnDelegate;

    // Cell preview handling is delegated to a CellPreviewPopup.
    TreeTableCellDataFactory(
        final AiProvider<?> aiProvider,
        final int truncationLimit,
        final Function<AbstractCacheableData, MediaStore> storeFunction
    )
    {
        columnDelegate = new CellPreviewPopup(aiProvider, truncationLimit, storeFunction);
    }

    @Override
    public final void updateItem(
        final MultiLineTreeTableCell cell, final CellSelectionHandler result, final Supplier supplier
    )
    {
        // A supplier is passed instead of the data, because a reused cell can move to another row
        // after it is bound.
        columnDelegate.bindHandlers(
            cell, () -> getRowData(cell)
        );
    }

    @Override
    public final void initCell(final MultiLineTreeTableCell cell)
    {
        columnDelegate.refreshPreview(cell, () -> getRowData(cell));
    }

    /**
     * Returns null for empty rows, and for rows whose tree item holds no URL.
     */
    private static AbstractCacheableData getRowData(final TreeTableCell<AbstractCacheableData, String> cell)
    {
        final TreeItemData clickedData;
        AbstractCacheableData treeData = null;
        if ((clickedData = (TreeItemData)((TreeTableCell<?, ?>)cell).getTableRow().getItem()) != null)
        {
            treeData = clickedData.getSpiderUrl();
        }
        return treeData;
    }
}
