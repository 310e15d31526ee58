package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * A text panel with a caption toolbar or a centred placeholder message, toggled via {@link #showTextArea()},
 * {@link #showPlaceholder(String)}.
 */
final class AiTesterTextPanel {

	/** The body panel. */
	private final BorderPane panel;

	/** The read-only content text area. */
	private final TextArea textArea;

	/**
	 * Creates a new panel.
	 *
	 * @param caption  The caption/ panel title.
	 * @param textAreaId The css id for the text area.
	 */
	AiTesterTextPanel(String caption, String textAreaId) {
		// Read-only and wrapped so long responses fit the panel width without horizontal
		// scrolling.
		textArea = new TextArea();
		textArea.setId(textAreaId);
		textArea.setWrapText(true);
		textArea.setEditable(false);

		// Spacers on both sides centre the caption in the toolbar.
		ToolBar header = new ToolBar(
			uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS),
			new Label(caption),
			uk.co.mivotor.utils.V.g.b.id185793919.id1986286646(Priority.ALWAYS));

		panel = new BorderPane();
		panel.setTop(header);
		panel.setCenter(textArea);
		// Lets the panel take spare height when placed in a VBox.
		VBox.setVgrow(panel, Priority.ALWAYS);
	}

	/**
	 * @return the panel node
	 */
	Node getNode() {
		return panel;
	}

	/**
	 * Sets the text of the text area.
	 *
	 * @param text The text to present.
	 */
	void setText(String text) {
		textArea.setText(text);
	}

	/**
	 * Clears the content text.
	 */
	void clear() {
		textArea.clear();
	}

	/**
	 * Replaces the content panel with a centred message panel.
	 *
	 * @param message The message to display.
	 */
	void showPlaceholder(String message) {
		// The text area is detached but keeps its text, so showTextArea restores it unchanged.
		panel.setCenter(uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(message));
	}

	/**
	 * Replaces the content panel to show the text area, reversing
	 * {@link #showPlaceholder(String)}.
	 */
	void showTextArea() {
		panel.setCenter(textArea);
	}
}
