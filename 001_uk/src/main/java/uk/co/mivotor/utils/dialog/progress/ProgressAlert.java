package uk.co.mivotor.utils.dialog.progress;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Duration;

import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.ui.support.ModalWindows;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;

/**
 * Shows a modal progress alert while queued actions run; all state is static, so only one progress
 * alert exists at a time across every instance.
 */
public final class ProgressAlert {

    /**
     * Shared FIFO queue, touched only on the FX thread (asserted in showProgress), so it needs no
     * locking.
     */
    private static final List<Runnable> pendingActions = new ArrayList<>();

    private final Window owner;

    private static Window defaultOwner;

    private static Alert progressAlert;


    /**
     * Creates a new progress alert wrapper with the given {@code owner}.
     *
     * @param owner owner window of the progress alert
     * @see #showProgress(String, String, Runnable)
     */
    public ProgressAlert(Window owner) {
        this.owner = owner;
    }


    /**
     * Sets the owner used when the instance's own owner isn't showing.
     *
     * @param owner default dialog's owner
     */
    public static void setDefaultOwner(Window owner) {
        defaultOwner = owner;
    }

    /**
     * Shows a spinning-cog progress alert with the given title and text,
     * runs the action after a short delay and then closes the alert.
     * If a progress alert is already open, the action is queued;
     * if no owner window is showing, the action runs immediately.
     *
     * @param title    progress alert title
     * @param text     text shown next to the cog
     * @param runnable action to run
     */
    public final void showProgress(String title, String text,
                                   Runnable runnable) {
        FxThreads.assertFxThread();

        // A second call while an alert is open only queues; the open alert's timeline runs it
        // before closing.
        if (progressAlert != null) {
            //There is opened progress alert
            pendingActions.add(runnable);
            return;
        }

        Window localOwner =
                isWindowShowing(owner) ? owner : defaultOwner;

        if (!isWindowShowing(localOwner)) {
            // No owner window is showing, so the action runs right away
            runnable.run();
            return;
        }

        // The first action is queued too, so the timeline drains everything in call order.
        pendingActions.add(runnable);

        Alert alert;
        Label titleLabel = new Label(text);
        titleLabel.setId("alert-title");
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        titleLabel.setWrapText(true);

        Glyph glyph = IconFactory.createIconOfSize(Icon.COG, IconSize.BIG);
        glyph.setAlignment(Pos.CENTER);
        glyph.setPadding(new Insets(0, 0, 2, 0));

        //Place title and glyph in HBox
        Pane titlePanel = new HBox(10, glyph, new BorderPane(titleLabel));
        titlePanel.getStyleClass().addAll("sf-alert-box", "info");
        titlePanel.setPrefWidth(450);

        //Place the Hbox into the dialog box as an element
        alert = new ButtonDialog(
                Alert.AlertType.INFORMATION, localOwner, title, new VBox(titlePanel))
                .id("progress_dialog")
                .build()
                .getDialog();
        //remove ALL default buttons
        alert.getDialogPane().getButtonTypes().clear();


        // Blocking is set off while the alert shows and on again once it hides.
        alert.showingProperty().addListener((prop, old, showing) -> {
            // update the owner's modal state whenever the alert is shown or hidden
            ModalWindows.setBlocking(localOwner, !showing);

            ProgressDialog.OPTION_CONTENT_PLACEHOLDER.update();
        });
        progressAlert = alert;
        // show the alert without blocking; queued actions run after a short delay
        alert.show();
        // The 200 ms delay gives the alert a chance to render before the actions block the FX
        // thread.
        Timeline time = new Timeline(new KeyFrame(Duration.millis(200), event -> {
            try {
                while (!pendingActions.isEmpty()) {
                    // Actions queued by a running action are picked up by this same loop.
                    pendingActions.removeFirst().run();
                }
            } finally {
                // immediately close dialog
                closeProgressAlert();

                // actions still queued are deferred to later pulses
                pendingActions.forEach(Platform::runLater);
                pendingActions.clear();
            }
        }));
        time.play();
    }

    /**
     * Checks if given {@code window} is non-{@code null} and is showing.
     *
     * @param window window which should be checked
     * @return {@code true} if {@code window} isn't {@code null} and is showing,
     * {@code false} otherwise
     */
    private static boolean isWindowShowing(Window window) {
        return window != null && window.isShowing();
    }

    /**
     * Closes the progress alert; a dialog without a cancel button can't be closed,
     * so one is added for the duration of the close.
     */
    private static void closeProgressAlert() {
        // Cleared before closing so a showProgress call from a listener during close opens a new
        // alert instead of queueing.
        final Alert alert = progressAlert;
        progressAlert = null;
        boolean hasCancel = alert.getButtonTypes().contains(ButtonType.CANCEL);
        if (!hasCancel) {
            // The alert has no buttons at all, and a JavaFX dialog won't close without a
            // cancel-type button.
            alert.getButtonTypes().add(ButtonType.CANCEL);
        }
        alert.close();
        if (!hasCancel) {
            alert.getButtonTypes().remove(ButtonType.CANCEL);
        }
    }
}
