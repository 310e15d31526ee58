package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.scene.Node;

/**
 * Control-specific output display for the ai tester panel.
 */
interface AiTesterOutput {

	/**
	 * @return the JavaFX node to place in the output card.
	 */
	Node getNode();

	/**
	 * Resets the output display to its idle state.
	 */
	void clear();

	/**
	 * Shows text output.
	 *
	 * @param text   the text to display
	 * @param output whether the text is output rather than a placeholder
	 */
	void showText(String text, boolean output);

	/**
	 * Shows an image decoded from a base64-encoded string.
	 *
	 * @param base64 the base64-encoded image data
	 */
	void showImage(String base64);

	/**
	 * Shows a status message in the output area.
	 *
	 * @param message the message to display
	 */
	void showMessage(String message);

	/**
	 * Hides the output.
	 */
	void hide();
}
