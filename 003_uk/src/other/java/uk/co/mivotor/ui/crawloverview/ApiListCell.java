/*
 * Renders one API connection as a list row: an icon, the provider name, a progress bar with a
 * settings button, and a line of progress, error and status text. The constructor builds the node
 * tree once, and updateItem only rewrites the texts, the bar value and the image. This matters
 * because ListCell instances are recycled for different items as the list scrolls. Clicking the
 * cog forwards a CSS id built from the provider name to the handler set through setOpenHandler.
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

import uk.co.mivotor.seospider.api.ApiConnection;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.ComponentIds;
import uk.co.mivotor.utils.config.section.MessageSink;
import uk.co.mivotor.utils.ui.CssIds;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.layout.spacing.Spacers;
import uk.co.mivotor.utils.ui.theme.AccentController;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.utils.Progress;

final class ApiListCell extends ListCell<ApiState> {
    /**
     * Read on every update to pick the icon variant for the colour scheme that is currently
     * selected.
     */
    private final AccentController owner;
    private final VBox container;
    private final ProgressBar progressBar;
    private final Label nameLabel;
    private final Label progressLabel;
    private final Label errorsLabel;
    private final Label statusLabel;
    private final ImageView iconView;
    private final Button configButton;
    /**
     * Null until setOpenHandler is called; while it is null, cog clicks do nothing.
     */
    private MessageSink openHandler;

    ApiListCell(AccentController owner) {
        setPrefHeight(82);
        this.owner = owner;
        this.container = new VBox(2);
        container.setPadding(new Insets(5, 0, 5, 0));
        this.progressBar = new ProgressBar();
        progressBar.setId("sf-api-bar");
        progressBar.setMaxWidth(Double.MAX_VALUE);
        progressBar.setPrefHeight(23.0);
        this.nameLabel = new Label();
        nameLabel.setId("sf-api-name");
        Label label = new Label();
        this.progressLabel = label;
        Label label2 = new Label();
        this.errorsLabel = label2;
        Label label3 = new Label();
        this.statusLabel = label3;
        this.iconView = new ImageView();
        // The handler reads getItem() at click time rather than capturing an item, so it acts on
        // whatever state the recycled cell shows now, and it ignores clicks on an empty cell.
        Button button = Controls.glyphButton(FontAwesome.Glyph.COG, Messages.get("overviewpanel.api.list_item.open_api_config"), event -> {
            if (this.openHandler != null && getItem() != null) {
                this.openHandler.show(CssIds.cssId(getItem().getApi().getProvider().getName()));
            }
        });
        this.configButton = button;
        HBox statsRow = new HBox(3.0);
        // The two ALWAYS-priority spacers share the spare width, which pushes the error count
        // towards the middle and the status text to the right edge.
        statsRow.getChildren().addAll(label, Spacers.spacer(Priority.ALWAYS), label2, Spacers.spacer(Priority.ALWAYS), label3);
        HBox progressRow = new HBox(5.0);
        progressRow.getChildren().addAll(progressBar, button);
        // Lets the bar take all the width left over beside the button; its max width was already
        // set to unbounded, so it can actually stretch.
        HBox.setHgrow(progressBar, Priority.ALWAYS);
        VBox textStack = new VBox(4.0);
        textStack.getChildren().addAll(nameLabel, progressRow, statsRow);
        HBox content = new HBox(10.0);
        content.getChildren().addAll(iconView, textStack);
        HBox.setHgrow(textStack, Priority.ALWAYS);
        content.setAlignment(Pos.CENTER);
        container.getChildren().add(content);
    }

    public final void setOpenHandler(MessageSink openHandler) {
        this.openHandler = openHandler;
    }

    @Override
    protected final void updateItem(ApiState item, boolean boolEmpty) {
        String progressText;
        super.updateItem(item, boolEmpty);
        // Clearing the graphic is needed because a reused cell would otherwise keep showing the
        // previous API's row.
        if (boolEmpty || item == null) {
            setGraphic(null);
            return;
        }
        ApiConnection api = item.getApi();
        this.nameLabel.setText(api.getProvider().getName());
        Progress progress = item.getProgress();
        // When the progress reports a current and total pair, the detail message gets the percent
        // plus both values, for example 40 with 4 and 10; otherwise only the percent is shown.
        this.progressLabel.setText((String) progress.getCurrentAndTotal().map(values -> {
            return Messages.format("overviewpanel.api.list_item.progress_detail", Integer.valueOf(progress.getPercentInt()), values.getKey(), values.getValue());
        }).orElseGet(() -> {
            return Messages.format("overviewpanel.api.list_item.progress", Integer.valueOf(progress.getPercentInt()));
        }));
        this.progressLabel.setId(ComponentIds.apiProviderId(item.getApi().getProvider()));
        this.progressBar.setProgress(progress.getPercentComplete());
        this.errorsLabel.setText(Messages.format("overviewpanel.api.list_item.errors", Integer.valueOf(item.getErrorCount())));
        // Connected with credits shows the connected text, and connected without credits shows the
        // no-credits text. Any disconnected state shows the disconnected text whatever the credit
        // flag says.
        if (item.isConnected()) {
            progressText = item.hasCredits() ? Messages.get("overviewpanel.api.list_item.connected") : Messages.get("overviewpanel.api.list_item.no_credits");
        } else {
            progressText = Messages.get("overviewpanel.api.list_item.disconnected");
        }
        this.statusLabel.setText(progressText);
        ColourScheme scheme = this.owner.getSelection().getScheme();
        // The icon file name depends on the scheme, so a theme change shows up on the next update.
        // A missing resource fails at once with a NullPointerException naming the provider and
        // scheme, instead of passing null into the Image.
        this.iconView.setImage(new Image(Objects.requireNonNull(getClass().getResource("/api_icons/" + api.iconNameFor(scheme)), "Failed to find icon for " + api.getProvider().getName() + " theme: " + scheme).toExternalForm()));
        setGraphic(this.container);
    }
}
