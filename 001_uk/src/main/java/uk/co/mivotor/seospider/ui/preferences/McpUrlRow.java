/*
 * Builds one horizontal row that shows the MCP server URL. The row holds a label, a read-only text
 * field containing the URL, and a copy button. Callers place getRow in a layout, show or hide it
 * through visibleProperty and change the shown text with setUrl.
 */
package uk.co.mivotor.seospider.ui.preferences;

import javafx.beans.property.BooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.utils.ClipboardUtils;

/**
 * The "reachable at:" row showing the MCP server URL.
 */
final class McpUrlRow {

	private final Node row;

	private final TextField urlField = new TextField();

	McpUrlRow(String mcpServerUrlLbl) {
        var lbl = new Label(Messages.translate("configuration.system.mcp_server.reachable_at"));
        lbl.getStyleClass().add("mcp-status-label");

        urlField.setPromptText("Enter URL");
        urlField.setPrefWidth(190);
        urlField.setText(mcpServerUrlLbl);
        // Make the TextField read-only
        urlField.setEditable(false);

        Button copyButton = new ButtonBuilder()
			.graphic(FontAwesome.Glyph.COPY)
			.eventHandler(e ->
				ClipboardUtils.copyToClipboard(urlField.getText()))
			.build();

        var hb = new HBox(10);
        hb.getChildren().addAll(lbl, urlField, copyButton);
        hb.setAlignment(Pos.CENTER_LEFT);
        // The field starts at a preferred width of 190 and takes any extra width the row gets.
        HBox.setHgrow(urlField, Priority.ALWAYS);

		row = hb;
	}

	Node getRow() {
		return row;
	}

	BooleanProperty visibleProperty() {
		// This returns the row's own visible property, so binding it shows or hides the label,
		// field and button together. In JavaFX, a hidden node still takes up layout space unless
		// it is also made unmanaged.
		return row.visibleProperty();
	}

	/** Set the URL displayed in the field. */
	void setUrl(String url) {
		urlField.setText(url);
	}
}
