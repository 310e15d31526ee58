/*
 * Shows a button-less information alert with a cog icon and a message, then 200 ms later runs the
 * given task on the JavaFX application thread through a Timeline and closes the alert. Only one
 * alert is held at a time: while it is set, further showProgress calls return without running
 * their task. The field is cleared after closing, so the next call builds a new alert. Changes in
 * showing lock or unlock the owner's menus and bump ProgressDialog's shared dialogGuard counter.
 */
package uk.co.mivotor.utils.V.c.progress;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.fx.dialogs.alert.AlertBuilder;
import uk.co.mivotor.utils.fx.util.WindowUtils;
import uk.co.mivotor.utils.dialogs.support.MenuLock;
import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.glyph.Icon;

/**
 * Class responsible for handling the display of a progress dialog for a long running process.
 */
public final class ProgressAlertBuilder {

    private final Window owner;
    private Alert alert;

    public ProgressAlertBuilder(final Window window) {
        this.owner = window;
    }

    public final void showProgress(final String title, final String label, final Runnable runnable) {
        if (this.alert == null) {
            final Label prompt = new Label(label);
            prompt.setId("alert-title");
            prompt.setAlignment(Pos.CENTER_LEFT);
            prompt.setWrapText(true);

            Glyph progressImage = FontAwesomeGlyphs.glyph(Icon.COG, FaSize.BIG);
            progressImage.setAlignment(Pos.CENTER);
            progressImage.setPadding(new Insets(0, 0, 2, 0));

            final HBox contentBox = new HBox(10, progressImage, new BorderPane(prompt));
            contentBox.getStyleClass().addAll("sf-alert-box", "info");
            // With a fixed preferred width of 450 and a wrapping label, long messages wrap onto
            // more lines instead of widening the alert.
            contentBox.setPrefWidth(450);

            this.alert = new AlertBuilder(Alert.AlertType.INFORMATION, this.owner, title, new VBox(contentBox))
                    .setStyleId("progress_dialog")
                    .build().getAlert();
            this.alert.getDialogPane().getButtonTypes().clear();
            // This fires on both show and hide, so the counter goes up twice per alert, and the
            // menu lock is held only while the alert is showing.
            this.alert.showingProperty().addListener((observable, oldValue, isShowing) -> {
                MenuLock.updateLock(owner, !isShowing);
                ProgressDialog.dialogGuard.increment();
            });

            this.alert.show();
            final Timeline timeline = new Timeline(
                    new KeyFrame(Duration.millis(200), event -> {
                        runnable.run();
                        WindowUtils.refreshWindows();
                        if (this.alert != null) {
                            // A dialog with no result and no cancel-type button refuses close().
                            // CANCEL is therefore added just for the close, and removed afterwards
                            // only if it was not already there.
                            final boolean cancelHadToBeAdded = !this.alert.getButtonTypes().contains(ButtonType.CANCEL);
                            if (cancelHadToBeAdded) {
                                this.alert.getButtonTypes().add(ButtonType.CANCEL);
                            }
                            this.alert.close();

                            if (cancelHadToBeAdded) {
                                this.alert.getButtonTypes().remove(ButtonType.CANCEL);
                            }
                            this.alert = null;
                        }
                    }));

            timeline.play();
        }
    }
}
