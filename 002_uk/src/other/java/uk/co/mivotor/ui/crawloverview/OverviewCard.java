package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.scene.Node;

import seo.spider.ui.id558649308;

/**
 * Public interface for an item in the grid.
 *
 */
public interface OverviewCard
{
	/**
	 * Returns graphical representation of the item.
	 *
	 * @return Node to be displayed in the grid.
	 */
	Node getNode();

	/**
	 * Sets the new index.
	 *
	 * @param inIndex New index to be used by cards
	 */
	void setIndex(final int inIndex);

	/**
	 * Hides internal graphical elements.
	 */
	void hide();

	/**
	 * Reports if card has been selected
	 *
	 * @return True if card selected, false otherwise
	 */
	boolean isSelected();

	/**
	 * Returns the property hosting the number associated with the card.
	 *
	 * @return Count property of the card
	 */
	IntegerProperty countProperty();

	/**
	 * Returns the entry associated with the card.
	 *
	 * @return The entry associated with the card
	 */
	id558649308 getEntry();
}
