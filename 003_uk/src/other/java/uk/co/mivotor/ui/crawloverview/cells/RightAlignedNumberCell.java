package uk.co.mivotor.ui.crawloverview.cells;

import javafx.scene.control.TableCell;

/**
 * The base class of cells that should contain only right-aligned numbers.
 */
abstract class RightAlignedNumberCell<S> extends TableCell<S, Number>
{
	/**
	 * Base class to align numbers to the right.
	 */
	protected RightAlignedNumberCell()
	{
		super();
		// Set in the constructor so every subclass cell is right-aligned without styling each
		// update.
		setStyle("-fx-alignment: CENTER-RIGHT");
	}
}
