/*
 * Lays out one list entry per API connection: an icon, the provider name, a progress bar beside a
 * settings button, and a row with progress, error count and connection status. The node tree is
 * built once in the constructor. updateItem only refreshes the labels, bar and icon for whichever
 * MetricState the reused cell now holds. The settings button asks the notifier given through
 * setApiItem to show the configuration for the current item's provider.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Objects;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.settings.Notifier;
import uk.co.mivotor.utils.theme.ThemeController;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.utils.Progress;

final class ApiListItemCell extends ListCell<MetricState> {
    private final VBox root;
    private final ProgressBar progressBar;

    /** The name of the api */
    private final Label nameLabel;
    private final Label progressLabel;
    private final Label errorsLabel;
    private final Label statusLabel;

    private final ImageView iconView;
    private final Button configButton;
    private final ThemeController themeController;
    /**
     * Stays null until setApiItem is called, and until then the settings button does nothing.
     */
    private Notifier notifier;

    ApiListItemCell(ThemeController themeController) {
        setPrefHeight(82);
        this.themeController = themeController;
        root = new VBox(2);
        root.setPadding(new Insets(5, 0, 5, 0));

        progressBar = new ProgressBar();
        progressBar.setId("sf-api-bar");
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.setPrefHeight(23);

        nameLabel = new Label();
        nameLabel.setId("sf-api-name");
        progressLabel = new Label();
        errorsLabel = new Label();
        statusLabel = new Label();
        iconView = new ImageView();
        configButton = ControlFactory.iconButton(FontAwesome.Glyph.COG,
                Messages.translate("overviewpanel.api.list_item.open_api_config"),
                event -> {
                    // Guards against clicks before a notifier is set or while the cell is empty.
                    if (notifier != null && getItem() != null) {
                        // The provider's display name is converted to an id through JavaFxIds
                        // before it is passed to the notifier.
                        notifier.show(JavaFxIds.fromUserFacingString(getItem().getSource().getProvider().getName()));
                    }
                });

        // progress, errors and status spread across one row
        HBox progressDetailsContainer = new HBox(3);
        progressDetailsContainer.getChildren().addAll(
                progressLabel,
                Spacers.hgrowSpacer(Priority.ALWAYS),
                errorsLabel,
                Spacers.hgrowSpacer(Priority.ALWAYS),
                statusLabel
        );

        HBox progressBarContainer = new HBox(5);
        progressBarContainer.getChildren().addAll(progressBar, configButton);
        // Only the bar grows, so the settings button keeps its natural width at the right.
        HBox.setHgrow(progressBar, Priority.ALWAYS);

        VBox dataDisplayContainer = new VBox(4);
        dataDisplayContainer.getChildren().addAll(nameLabel, progressBarContainer, progressDetailsContainer);

        HBox root1 = new HBox(10);
        root1.getChildren().addAll(iconView, dataDisplayContainer);
        // The text column takes the spare width while the icon keeps its size.
        HBox.setHgrow(dataDisplayContainer, Priority.ALWAYS);
        root1.setAlignment(Pos.CENTER);

        root.getChildren().add(root1);
    }

    // sets the notifier used to open the API configuration
    public final void setApiItem(Notifier notifier) {
        this.notifier = notifier;
    }


    @Override
    protected final void updateItem(MetricState item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null) {
            ApiConnector api = item.getSource();
            nameLabel.setText(api.getProvider().getName());
            Progress progress = item.getValue();
            // When progress has a current-and-total pair, the detail message gets the current
            // value, then the pair's key and value. Otherwise the plain message shows the current
            // value, using 0 when it is null.
            String processingLabel = progress.getCurrentAndTotal().map(detail ->
                    Messages.translate("overviewpanel.api.list_item.progress_detail",
                        progress.getCurrent(), detail.getKey(), detail.getValue())
                ).orElseGet(() -> Messages.translate("overviewpanel.api.list_item.progress",
                        Objects.requireNonNullElse(progress.getCurrent(), 0)));

            progressLabel.setText(processingLabel);
            // The id is derived from the provider, so each API's progress label gets its own id.
            progressLabel.setId(ElementIds.apiTabProgressLabel(api.getProvider()));
            progressBar.setProgress(progress.getProgressAsFloat());
            errorsLabel.setText(Messages.translate("overviewpanel.api.list_item.errors", item.getCount()));
            // A tooltip is set only when the item's label is non-empty, and that label is placed
            // into the tooltip message.
            if (!item.getLabel().isEmpty()) {
                errorsLabel.setTooltip(ControlFactory.tooltip(
                    Messages.translate("overviewpanel.api.list_item.errors.tooltip", item.getLabel())));
            }
            String statusText;
            // Enabled and visible shows connected, enabled but not visible shows the no-credits
            // text, and disabled shows disconnected.
            if (item.isEnabled()) {
                statusText = item.isVisible()
                    ? Messages.translate("overviewpanel.api.list_item.connected")
                    : Messages.translate("overviewpanel.api.list_item.no_credits");
            } else {
                statusText = Messages.translate("overviewpanel.api.list_item.disconnected");
            }
            statusLabel.setText(statusText);
            // The icon path depends on the current theme style, so the icon is reloaded on each
            // update and follows theme changes.
            ThemeStyle style = themeController.currentTheme().getStyle();
            // If the icon resource is missing, requireNonNull throws a NullPointerException whose
            // message names the provider and theme style.
            iconView.setImage(new Image(Objects.requireNonNull(getClass().getResource("/api_icons/" + api.getIconPath(style)),
                "Failed to find icon for " + api.getProvider().getName() + " theme: " + style).toExternalForm())
            );

            setGraphic(root);
        } else {
            // Clearing the graphic stops an empty reused cell from showing the previous item's
            // layout.
            setGraphic(null);
        }
    }
}
