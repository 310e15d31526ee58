/*
 * Builds one row of an API list: the service icon, its name, a connection status line and a cog
 * button that runs the supplied callback. The name, button and icon are set once in the
 * constructor, while createNode reads the connection state afresh on each call, so calling it
 * again reflects a connect or disconnect. The icon file is picked by the theme's colour scheme.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.Objects;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.layout.helpers.LayoutHelper;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.ui.theme.Theme;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.glyph.FontFace;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.controls.Controls;

final class ApiAccountItem {

	private final Label nameLabel = new Label();
	private final Label statusLabel = new Label();
	private final ImageView iconView = new ImageView();
	private final ApiConnection api;
	private final Button configButton;

	ApiAccountItem(
			final ApiConnection api,
			final Theme theme,
			final VoidCallback onConfigurationSelected) {
		this.nameLabel.setId("sf-api-name");
		this.nameLabel.setText(api.getApiType().getName());
		this.api = api;

		this.configButton = Controls.glyphButton(FontAwesome.Glyph.COG,
				Messages.get("overviewpanel.api.list_item.open_api_config"),
				event -> onConfigurationSelected.call()
		);

		final ColourScheme colours = theme.getColourScheme();
		// requireNonNull makes a missing icon resource fail here with a NullPointerException
		// rather than inside Image.
		iconView.setImage(new Image(Objects.requireNonNull(getClass().getResource("/api_icons/" + api.getIconName(colours))).toExternalForm()));
	}

	final Node createNode() {
		// Connected shows a check-circle with the connected style class; otherwise a
		// regular-weight empty circle.
		final Glyph connectedStatus = api.isConnected() ? GlyphFonts.glyph(Icon.CHECK_CIRCLE).styleClass("connected") : GlyphFonts.glyph(Icon.CIRCLE, FontFace.REGULAR);
		connectedStatus.setId("sf-api-connected-graphic");

		final String statusText;
		// Credits are checked only when connected: connected with credits shows connected,
		// connected without shows no-credits, and any disconnected API shows disconnected.
		if (api.isConnected()) {
			statusText = api.hasCredits() ?
					Messages.get("overviewpanel.api.list_item.connected") :
					Messages.get("overviewpanel.api.list_item.no_credits");
		} else {
			statusText = Messages.get("overviewpanel.api.list_item.disconnected");
		}
		statusLabel.setText(statusText);

		// The spacer takes the spare width, pushing the cog button to the right edge.
		final HBox subtitleBox = new HBox(5.0D,
				connectedStatus,
				statusLabel,
				LayoutHelper.spacer(Priority.ALWAYS),
				configButton
		);
		// The labels, icon and button are shared fields, so a second createNode call moves them
		// out of the earlier layout into this one.
		final VBox titleBox = new VBox(4.0D, nameLabel, subtitleBox);
		final HBox mainLayout = new HBox(10.0D, iconView, titleBox);
		HBox.setHgrow(titleBox, Priority.ALWAYS);
		mainLayout.setAlignment(Pos.CENTER);
		mainLayout.setPadding(new Insets(5.0D, 0.0D, 5.0D, 0.0D));
		return mainLayout;
	}
}
