/*
 * Builds one row of the API index: provider name, connection status with an icon, a configure
 * button that runs the supplied action, and the provider logo. The constructor fixes the name,
 * logo and button. buildView reads the connector's state again on each call to choose the status
 * icon and text, so calling it after a connect or disconnect shows the new state.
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

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFont;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.theme.Theme;

final class ApiListItem {
    private final ApiConnector api;
    private final Label nameLabel = new Label();
    private final Label statusLabel = new Label();
    private final ImageView iconView = new ImageView();
    private final Button configButton;

    ApiListItem(final ApiConnector api, final Theme theme, final Action onConfigure) {
        nameLabel.setId("sf-api-name");
        nameLabel.setText(api.getProvider().getName());
        this.api = api;
        configButton = ControlFactory.iconButton(FontAwesome.Glyph.COG, Messages.translate("overviewpanel.api.list_item.open_api_config"), event -> onConfigure.call());
        // Loads the logo from the classpath under api_icons, at a path the connector picks for the
        // theme style; a missing resource fails here with NullPointerException.
        iconView.setImage(new Image(Objects.requireNonNull(getClass().getResource("/api_icons/" + api.getIconPath(theme.getStyle()))).toExternalForm()));
    }

    /**
     * Reuses the same labels, logo and button, so under JavaFX's one-parent rule a second call
     * moves them out of the view built before.
     */
    final Node buildView() {
        final Glyph connectedGraphic;
        if (api.isConnected()) {
            connectedGraphic = IconFonts.iconOf(Icon.CHECK_CIRCLE);
            connectedGraphic.getStyleClass().add("connected");
        } else {
            connectedGraphic = IconFonts.iconOfFont(Icon.CIRCLE, IconFont.REGULAR);
        }
        connectedGraphic.setId("sf-api-connected-graphic");

        // Connected and available gives the connected text, connected but not available gives the
        // no-credits text, and anything else gives the disconnected text.
        final String connectedName;
        if (api.isConnected()) {
            if (api.isAvailable()) {
                connectedName = Messages.translate("overviewpanel.api.list_item.connected");
            } else {
                connectedName = Messages.translate("overviewpanel.api.list_item.no_credits");
            }
        } else {
            connectedName = Messages.translate("overviewpanel.api.list_item.disconnected");
        }

        statusLabel.setText(connectedName);
        final HBox secondaryBox = new HBox(5);
        // The growing spacer pushes the configure button to the right edge.
        secondaryBox.getChildren().addAll(connectedGraphic, statusLabel, Spacers.hgrowSpacer(Priority.ALWAYS), configButton);
        final VBox leftSide = new VBox(4);
        leftSide.getChildren().addAll(nameLabel, secondaryBox);


        final HBox mainContainer = new HBox(10);
        mainContainer.getChildren().addAll(iconView, leftSide);
        HBox.setHgrow(leftSide, Priority.ALWAYS);
        mainContainer.setAlignment(Pos.CENTER);
        // Adds 5 pixels above and below, none at the sides.
        mainContainer.setPadding(new Insets(5, 0.0, 5, 0));
        return mainContainer;
    }
}
