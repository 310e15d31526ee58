package seo.spider.columndata;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;
import seo.spider.results.MediaStore;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Indirect rendering data.
 */
interface ColumnCellRenderer
{

	/**
	 * Check if cells needs to be rendered
	 *
	 * @return true if cells needs to be rendered
	 */
	boolean isEnabled();

	/**
	 * Get this column's preferred width.
	 *
	 * @return The preferred width for the column.
	 */
	double getPreferredWidth();

	/**
	 * Creates a new cell to be rendered
	 *
	 * @param result      displayed object
	 * @param row         row index of the cell
	 * @param mediaSource Store to use
	 * @return the new Node to be added in the cell
	 */
	Node createCell( AbstractLink result, int row, MediaStore mediaSource );

	/**
	 * Clears the cell rendering
	 */
	void clearCell();

	/**
	 * Update cell rendering
	 *
	 * @param cell the cell scheduled for rendering
	 */
	void updateCell( IndexedCell<String> cell );

}
