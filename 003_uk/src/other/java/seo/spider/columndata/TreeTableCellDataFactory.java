/*
 * Decorates tree table cells that show link data by handing the preview behaviour to a
 * CellPreviewPopup, which is built from an AI provider, a truncation limit and a media store
 * function. initCell asks the popup to refresh the preview and updateItem asks it to bind
 * handlers. Each call passes a supplier that resolves the cell's current row to its AbstractLink.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TreeTableCell;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.V.table.MultiLineTreeTableCell;
import uk.co.mivotor.utils.V.table.TreeCellDecorator;

final class TreeTableCellDataFactory implements TreeCellDecorator<AbstractLink, String>
{
    private final CellPreviewPopup columnDelegate;

    // Cell preview handling is delegated to a CellPreviewPopup.
    TreeTableCellDataFactory(
        final AiProvider<?> aiProvider,
        final int truncationLimit,
        final Function<AbstractLink, MediaStore> storeFunction
    )
    {
        columnDelegate = new CellPreviewPopup(aiProvider, truncationLimit, storeFunction);
    }

    @Override
    public final void updateItem(
        final MultiLineTreeTableCell cell, final TableSelection result, final Supplier supplier
    )
    {
        // The row is resolved lazily through the supplier, so the handlers see the item the row
        // holds when they run, not when they were bound.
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
     * Returns null when the row has no item. Otherwise the row item is cast to TreeItemData, so
     * rows must hold that type, and its spider URL is returned.
     */
    private static AbstractLink getRowData(final TreeTableCell<AbstractLink, String> cell)
    {
        final TreeItemData clickedData;
        AbstractLink treeData = null;
        if ((clickedData = (TreeItemData)((TreeTableCell<?, ?>)cell).getTableRow().getItem()) != null)
        {
            treeData = clickedData.getSpiderUrl();
        }
        return treeData;
    }
}
