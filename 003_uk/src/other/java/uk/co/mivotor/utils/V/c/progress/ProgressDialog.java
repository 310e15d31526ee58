package uk.co.mivotor.utils.V.c.progress;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.RotateTransition;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.stage.Window;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.Glyph;

import uk.co.mivotor.utils.fx.dialogs.alert.AlertBuilder;
import uk.co.mivotor.utils.dialogs.support.MenuLock;
import uk.co.mivotor.utils.fx.util.FxExecutor;
import uk.co.mivotor.utils.fx.util.WindowUtils;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.glyph.FaSize;
import uk.co.mivotor.utils.glyph.FontAwesomeGlyphs;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.i18n.Messages;

/**
 * Progress dialog.
 */
public class ProgressDialog {

    /**
     * Incremented on every show or hide of any progress alert.
     */
    public static final Counter dialogGuard = new Counter();
    private static final Logger LOG = LogManager.getLogger(ProgressDialog.class);
    /**
     * These index constants are not referenced in this class.
     */
    private static final int DETERMINATE_INDEX = 0;
    private static final int CANCELLABLE_INDEX = 1;
    private static final int EXTENDED_INFO_INDEX = 2;
    private static final int CONFIRMABLE_INDEX = 3;
    private static final int CONTENT_WIDTH = 450;
    protected final Alert alert;
    private GridPane grid = new GridPane();
    private final ProgressBar indeterminateBar = new ProgressBar();
    private final ProgressBar determinateBar = new ProgressBar(0);
    private final Label titleLabel;
    private final ResultChangeListener resultListener;
    final List<ProgressListener> listeners = new ArrayList<>();
    private boolean determinate = true;
    private Progress progress;
    final ButtonType cancelButton;

    /**
     * Creates and initialises a progress dialog.
     *
     * @param title The dialog title.
     * @param winOwner The window owner
     * @param options Optional dialog settings, if no settings are specified the dialog will be indeterminate without
     * cancel or confirm bar.
     */
    public ProgressDialog(final Window winOwner,
                          final String title,
                          final ProgressDialogOption... options) {
        // The public constructor always uses the standard CANCEL button type.
        this(winOwner, title, ButtonType.CANCEL, options);
    }

    private ProgressDialog(final Window winOwner,
                           final String title,
                           final ButtonType pCancelButton,
                           final ProgressDialogOption... pOptions) {
        cancelButton = pCancelButton;
        resultListener = new ResultChangeListener(this);

        titleLabel = new Label(title);
        titleLabel.setId("alert-title");
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        titleLabel.setWrapText(true);

        Glyph progressImage = FontAwesomeGlyphs.glyph(Icon.COG, FaSize.BIG);
        progressImage.setAlignment(Pos.CENTER);
        progressImage.setPadding(new Insets(0, 0, 2, 0));
        progressImage.setMinWidth(FaSize.BIG.getSize());

        final RotateTransition rotate = new RotateTransition(Duration.seconds(2), progressImage);
        rotate.setCycleCount(RotateTransition.INDEFINITE);
        rotate.setByAngle(720);

        final HBox contentBox = new HBox(10, progressImage, new BorderPane(titleLabel));
        contentBox.getStyleClass().addAll("sf-alert-box", "info");
        contentBox.setAlignment(Pos.CENTER_LEFT);

        grid.setVgap(10);
        grid.add(contentBox, 0, 0);
        grid.setPrefWidth(CONTENT_WIDTH);
        indeterminateBar.setPrefWidth(CONTENT_WIDTH);
        determinateBar.setPrefWidth(CONTENT_WIDTH);

        alert = new AlertBuilder(winOwner, Messages.get("dialog.please_wait"), grid)
                .setStyleId("progress_dialog")
                .build().getAlert();
        // Removes the alert's default buttons; only options such as CANCELLABLE or CONFIRMABLE add
        // buttons back.
        alert.getDialogPane().getButtonTypes().clear();
        alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

        alert.showingProperty().addListener((observable, oldValue, isShowing) -> {
            // The owner's menus are locked while the alert is showing and unlocked when it hides.
            MenuLock.updateLock(winOwner, !isShowing);
            dialogGuard.increment();
        });

        alert.setOnShown(e -> rotate.play());
        alert.setOnHidden(e -> rotate.pause());

        // determinate starts true, so this call puts the indeterminate bar into row 1.
        setDeterminate(false);
        // Options run in argument order; a duplicate adds a second listener and, for button
        // options, a second button.
        for (final ProgressDialogOption option : pOptions) {
            switch (option) {
                case DETERMINATE:
                    listeners.add(new TimeRemainingListener(alert, grid, 2));
                    break;
                case CANCELLABLE:
                    listeners.add(new CancelAlertAction(alert, cancelButton));
                    break;
                case CONFIRMABLE:
                    listeners.add(new OkAlertAction(alert));
                    break;
                case EXTENDED_INFO:
                    listeners.add(new ContentPanel(alert, grid, 3));
                    break;
                default:
                //do nothing
            }
        }

        LOG.debug(() -> "ProgressDialog created with title: " + title);
    }

    /**
     * Creates a Progress Dialog with the builder settings.
     *
     * @param builder A Builder set with the required dialog settings.
     */
    private ProgressDialog(final ProgressDialogBuilder builder) {
        this(builder.window, builder.title, builder.cancelButton, builder.getOptions());

        // A null cancellable is passed on as is; CancelAlertAction ignores cancel when it has
        // none.
        if (builder.optionSet.contains(ProgressDialogOption.CANCELLABLE)) {
            setCancellable(builder.cancellable);
        }
    }

    /**
     * Set the confirm callback. This is needed if the {@link ProgressDialogOption#CONFIRMABLE} option is set.
     *
     * @param confirmable The callback called when OK is pressed.
     */
    public final void setConfirmable(final VoidCallback confirmable) {
        LOG.debug(() -> "setConfirmable");
        this.listeners.forEach(action -> action.setConfirmable(confirmable));
    }
    
    /**
     * Set the cancellable object. This is needed if the {@link ProgressDialogOption#CANCELLABLE} option is set.
     *
     * @param pCancellable The cancellable object.
     */
    public final void setCancellable(final Cancellable pCancellable) {
        LOG.debug(() -> "setCancellable " + pCancellable);

        this.listeners.forEach(action -> action.setCancellable(pCancellable));
    }

    /**
     * Set the extended information content. This is needed if the {@link ProgressDialogOption#EXTENDED_INFO} option is
     * set.
     *
     * @param content The content to display.
     */
    public final void setContent(final Region content) {
        this.listeners.forEach(action -> action.setContent(content));
    }

    /**
     * Sets the progress and optional label values for the progress dialog.
     *
     * @param progress The current progress value.
     */
    public final void updateProgress2(final Progress progress) {
        LOG.debug(() -> "updateProgress(), progress: " + progress + ", mAlert.isShowing(): " + alert.isShowing());
        // Stored even while hidden so that show() can pass a value, but the UI updates only while
        // showing.
        this.progress = progress;

        if (alert.isShowing()) {
            // Switches the bar first so the correct bar is already in the grid when its value is
            // set.
            setDeterminate(progress.isProgressKnown());
            determinateBar.setProgress(progress.getPercentComplete());

            progress.getMessage().ifPresent(message -> {
                titleLabel.setWrapText(progress.isWrapMessage());
                titleLabel.setText(message);
            });

            this.listeners.forEach(action -> action.onProgress(progress));
        }
        // Resize the window in case the progress label has wrapped.
        if (alert.getDialogPane().getScene() != null) {
            alert.getDialogPane().getScene().getWindow().sizeToScene();
        }
    }

    /**
     * Show the dialog if it is not already showing.
     *
     * @param progress the current progress.
     */
    public final void show(final Progress progress) {
        LOG.debug(() -> "show " + progress);
        // Runs through FxExecutor, so callers on other threads can call show.
        FxExecutor.INSTANCE.execute(() -> {
            if (!alert.isShowing()) {
                this.progress = progress;

                // Removing before adding keeps the listener registered only once across repeated
                // shows.
                alert.resultProperty().removeListener(resultListener);
                alert.resultProperty().addListener(resultListener);

                alert.show();
                updateProgress2(this.progress);
            }
        });
    }

    /**
     * Hides the progress dialog.
     */
    public void close() {
        LOG.info("Closing progress dialog");
        WindowUtils.refreshWindows();
        // Runs through FxExecutor, so a close from another thread follows any show queued before it.
        FxExecutor.INSTANCE.execute(() -> {
            if (alert.isShowing()) {
                // A JavaFX dialog without a cancel-type button may refuse to close, so CANCEL is added
                // for the close and then removed.
                final boolean cancelHadToBeAdded = !alert.getButtonTypes().contains(ButtonType.CANCEL);
                if (cancelHadToBeAdded) {
                    alert.getButtonTypes().add(ButtonType.CANCEL);
                }
                // Removed before closing so that closing from code never triggers the onCancel or
                // onConfirm listeners.
                alert.resultProperty().removeListener(resultListener);

                alert.close();

                if (cancelHadToBeAdded) {
                    alert.getButtonTypes().remove(ButtonType.CANCEL);
                }
            }
        });
    }

    /**
     * Sets the progress bar type to bar for a known duration or circle for an unknown duration.
     *
     * @param pDeterminate A true value sets the bar to determinate, a false value sets the bar to indeterminate.
     */
    private void setDeterminate(final boolean pDeterminate) {
        LOG.debug(() -> "updateProgressBarType determinate: " + pDeterminate);
        // Only acts on a real change, so the grid never receives the same bar twice.
        if (pDeterminate && !determinate) {
            grid.getChildren().remove(indeterminateBar);
            grid.add(determinateBar, 0, 1);
            determinate = true;

        } else if (!pDeterminate && determinate) {
            grid.getChildren().remove(determinateBar);
            grid.add(indeterminateBar, 0, 1);
            determinate = false;
        }
    }
}
