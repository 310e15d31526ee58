package seo.spider.ui;

import java.util.List;
import java.util.Optional;

import javafx.scene.Node;

/**
 * Interface describing a view containing main results for the application
 */
public interface ResultsView extends uk.co.mivotor.utils.utils.id558649308 {

	/**
	 * Adds data to the view for the provided element
	 *
	 * @param data              the data to display
	 * @param seoElementEnabled the host element
	 */
	void updateData(List<uk.co.mivotor.seospider.data.id995128248> data, seo.spider.seoelements.id695894389 seoElementEnabled);

	/**
	 * Run the provided action for the view
	 *
	 * @param action the action to run
	 */
	void runAction(uk.co.mivotor.utils.q.id142006137 action);

	/**
	 * Set the state of the view
	 *
	 * @param state the state
	 */
	void setState(id1338526059 state);

	/**
	 * Refresh the view to apply any changes
	 */
	void refresh();

	/**
	 * Get the root content pane
	 *
	 * @return the content for rendering
	 */
	Node getContent();

	/**
	 * Get the currently selected element when available
	 *
	 * @return the currently selected element or empty
	 */
	Optional<id695894389> getSelectedElement();

	/**
	 * Returns true if the provided state can be applied
	 *
	 * @param state the state to check
	 * @return true if can be applied
	 */
	boolean canApply(id1338526059 state);

	/**
	 * Returns true if the view has data
	 *
	 * @return true if there is data
	 */
	boolean hasData();

	/**
	 * Set the selected columns for the view
	 *
	 * @param columns the columns to set
	 */
	void setColumns(uk.co.mivotor.utils.e.b.id945878610 columns);

	/**
	 * Enable or disable the view
	 *
	 * @param enabled true if enabled
	 */
	void setEnabled(boolean enabled);

	/**
	 * Returns true if the view is ready for user interaction
	 *
	 * @return true if the view is ready
	 */
	boolean isReady();

}
