/*
 * Shows a read-only, wrapping text area under a toolbar with a centred title, inside a border pane
 * that grows vertically in a VBox. The centre swaps between a spinner placeholder and the output
 * area. setText and clear change the text even while the spinner shows, and showOutput brings the
 * area back.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/** Displays stream outputs. */
final class AiOutputPane {

	private final BorderPane pane;
	private final TextArea output = new TextArea();

	AiOutputPane(String title, String id) {
		output.setId(id);
		output.setWrapText(true);
		output.setEditable(false);

		// Growing spacers on both sides keep the title centred.
		ToolBar toolbar = new ToolBar(Spacers.hgrowSpacer(Priority.ALWAYS), new Label(title), Spacers.hgrowSpacer(Priority.ALWAYS));
		pane = new BorderPane();
		pane.setTop(toolbar);
		pane.setCenter(output);
		VBox.setVgrow(pane, Priority.ALWAYS);
	}

	final Node getNode() {
		return pane;
	}

	final void setText(String text) {
		output.setText(text);
	}

	final void clear() {
		output.clear();
	}

	final void showPlaceholder(String key) {
		pane.setCenter(Placeholders.createSpinner(key));
	}

	final void showOutput() {
		pane.setCenter(output);
	}
}
