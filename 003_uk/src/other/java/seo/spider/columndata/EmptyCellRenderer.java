/*
 * Disabled renderer with zero preferred width: it cannot create or clear cells, and updating a
 * cell only copies the cell's item string into its text.
 */
package seo.spider.columndata;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.data.AbstractLink;

final class EmptyCellRenderer implements ColumnCellRenderer
{
	@Override
	public final boolean isEnabled()
	{
		return false;
	}


	@Override
	public final double getPreferredWidth()
	{
		return 0;
	}


	@Override
	public final Node createCell(AbstractLink g, int index, MediaStore mediaStore)
	{
		// Callers must check isEnabled before creating cells, because both creating and clearing
		// throw.
		throw new UnsupportedOperationException();
	}


	@Override
	public final void clearCell()
	{
		throw new UnsupportedOperationException();
	}


	@Override
	public final void updateCell(IndexedCell<String> indexedCell)
	{
		indexedCell.setText(indexedCell.getItem());
	}
}
