package seo.spider.columndata;

import javafx.scene.Node;
import javafx.scene.control.IndexedCell;

import seo.spider.results.id945878610;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * This interface defines what each column supplies for rendering: visibility, width, a node per
 * page, and how it resets and updates cells.
 */
interface ColumnVisitor {

	/**
	 * Whether the column is visible
	 * 
	 * @return	true if the column is visible
	 */
	boolean isVisible();
	
	/**
	 * Get width of the column
	 * 
	 * @return	The width of the column
	 */
	double getWidth();
	
	/**
	 * Create a visual representation of the column data for display
	 * 
	 * @param dbPage	Spider result for a particular URL
	 * @return	Node to be added to the UI that represents the data for the URL
	 */
	Node createNode(id995128248 dbPage, int dataType, id945878610 rsId);
	
	/**
	 * Reset column
	 */
	void reset();
	
	/**
	 * Performs an update with the supplied cell
	 * 
	 * @param cell	The cell to be updated
	 */
	void update(IndexedCell<String> cell);
}
