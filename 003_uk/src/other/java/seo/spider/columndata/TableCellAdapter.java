/*
 * Connects table cell binding to a CellPreviewPopup. Binding a cell installs the popup's handlers,
 * and handling a cell refreshes its preview. Both pass a supplier that reads the row's link only
 * when called, so the popup sees whatever item the row holds at that moment.
 */
package seo.spider.columndata;

import java.util.function.Function;
import java.util.function.Supplier;

import javafx.scene.control.TableCell;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.ui.cells.CellBehavior;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.V.table.MultiLineTableCell;
import seo.spider.results.MediaStore;

/**
 * Cell event handler that delegates to a CellPreviewPopup
 * 
 *
 */
final class TableCellAdapter implements CellBehavior<AbstractLink, String> {

	private CellPreviewPopup delegate;

	TableCellAdapter(AiProvider<?> aiProvider, int cellWidth, Function<AbstractLink, MediaStore> mediaStoreProvider) {
		// One popup per adapter, built from the provider, the cell width and the per-link media
		// store lookup.
		delegate = new CellPreviewPopup(aiProvider, cellWidth, mediaStoreProvider);
	}

	@Override
	public final void bindCell(MultiLineTableCell cell, TableSelection cellSelectionHandler, Supplier supplier) {
		// The selection handler and supplier arguments are not used.
		delegate.bindHandlers(cell, () -> getRowItem(cell));
	}

	@Override
	public final void handleCell(MultiLineTableCell cell) {
		delegate.refreshPreview(cell, () -> getRowItem(cell));
	}

	private static AbstractLink getRowItem(TableCell<AbstractLink, String> cell) {
		return cell.getTableRow().getItem();
	}

}
