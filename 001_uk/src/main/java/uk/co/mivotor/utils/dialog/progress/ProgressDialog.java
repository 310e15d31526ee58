package uk.co.mivotor.utils.dialog.progress;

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

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.ui.dialog.alerts.ButtonDialog;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.icons.IconSize;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.support.ModalWindows;
import uk.co.mivotor.utils.utils.StateCounter;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Counter;

/**
 * Shows a determinate or indeterminate progress bar, as well as a message and an optional cancel button which
 * aborts the task when clicked. Has the ability to add different panels and controls through ProgressDialogOption.
 */
public class ProgressDialog
{
    /**
     * Refreshed every time a progress dialog is shown or hidden.
     */
    public static final StateCounter OPTION_CONTENT_PLACEHOLDER = new StateCounter();

    private static Counter LOG_WINDOW_UNUSED = new Counter();

    private static final Logger logger = LogManager.getLogger(ProgressDialog.class);

    static final AnalyticsTracker analytics = new AnalyticsTracker("Progress Dialog");

    // Option indexes.
    private static final int DETERMINATE_OPTION = 0;
    /**
     * These indexes are not read in this class; the options act through the switch below.
     */
    private static final int CANCELLABLE_OPTION = 1;
    private static final int EXTENDED_INFO_OPTION = 2;
    private static final int CONFIRMABLE_OPTION = 3;
    private static final int CURRENT_TASK_PROGRESS_OPTION = 4;
    /**
     * Shared by the grid and both bars so swapping bars does not change the width.
     */
    private static final int PANEL_WIDTH = 450;

    private Alert alert;
    private GridPane layout = new GridPane();
    private final ProgressBar indeterminateBar = new ProgressBar();
    private final ProgressBar determinateBar = new ProgressBar(0.0);
    private final Label titleLabel;

    // Listener for alert dialog buttons
    private final DialogResultListener resultListener;
    /**
     * Package-private so DialogResultListener can send onClose and onOk; listeners are called in
     * option order.
     */
    final List<ProgressListener> listeners = new ArrayList<>();

    private boolean determinate = true;
    private Progress progress;
    final ButtonType cancelButtonType;

    /**
     * Shortcut to building a ProgressDialog instance with default cancel button.
     * See {@link #ProgressDialog(Window, String, ButtonType, ProgressDialogOption...)}
     */
    public ProgressDialog(final Window window, final String title,
                          final ProgressDialogOption... options)
    {
        this(window, title, ButtonType.CANCEL, options);
    }

    /**
     * Build a progress dialog with the following behaviour.
     *
     * @param title  progress title.
     * @param cancelButtonType ButtonType used as the "cancel" button. Default is ButtonType.CANCEL.
     * @param options Set of options triggering certain behaviours.
     */
    private ProgressDialog(final Window window, final String title, final ButtonType cancelButtonType,
                           final ProgressDialogOption... options)
    {
        // Save the type of cancel button to use.
        this.cancelButtonType = cancelButtonType;

        // Handles all button clicks in the window
        resultListener = new DialogResultListener(this);

        // Title label for clear readability of title text. This is NOT the window's title.
        titleLabel = new Label(title);
        // This id and the bottom padding lift the label apart from the window title style.
        titleLabel.setId("alert-title");
        titleLabel.setAlignment(Pos.CENTER_LEFT);
        titleLabel.setWrapText(true);

        // Create "please wait" alert box
        Glyph processingIcon = IconFactory.createIconOfSize(Icon.COG, IconSize.BIG);
        processingIcon.setAlignment(Pos.CENTER);
        processingIcon.setPadding(new Insets(0, 0, 2, 0));
        processingIcon.setMinWidth(IconSize.BIG.getSize());
        // Two full turns every 2 s, repeated forever while playing.
        final RotateTransition rotate = new RotateTransition(Duration.seconds(2), processingIcon);
        rotate.setCycleCount(RotateTransition.INDEFINITE);
        rotate.setByAngle(720.0d);
        BorderPane alertPane = new BorderPane(titleLabel);
        HBox alertBox = new HBox(10, processingIcon, alertPane);
        alertBox.getStyleClass().addAll("sf-alert-box", "info");
        alertBox.setAlignment(Pos.CENTER_LEFT);

        // Construct our display grid with a bit of padding between rows.
        layout.setVgap(10.0);
        layout.add(alertBox, 0, 0);

        // Set width of panels to account for panel and icon
        layout.setPrefWidth(PANEL_WIDTH);
        indeterminateBar.setPrefWidth(PANEL_WIDTH);
        determinateBar.setPrefWidth(PANEL_WIDTH);

        // Create dialog based on buttonDialog
        ButtonDialog buttonDialog = new ButtonDialog(window, UiStrings.translate("dialog.please_wait"), layout);

        // The grid becomes the alert content.
        alert = buttonDialog.id("progress_dialog")
                .build()
                .getDialog();

        // Remove any buttons
        alert.getDialogPane().getButtonTypes().clear();

        // Make height adjust based on contents
        alert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);

        // Update the owner window's blocking state and the trackers whenever the dialog is shown or hidden.
        alert.showingProperty().addListener((observable, wasShowing, isShowing) -> {
            // The owner window is unblocked while the dialog shows and blocked again once it
            // hides.
            ModalWindows.setBlocking(window, !isShowing);
            OPTION_CONTENT_PLACEHOLDER.update();
            if (isShowing.equals(Boolean.TRUE))
            {
                // Tracking pauses while the dialog is visible and resumes once it hides.
                LOG_WINDOW_UNUSED.increment();
            }
            else
            {
                LOG_WINDOW_UNUSED.decrement();
            }
        });

        // Run spinner only while the dialog is shown
        alert.setOnShown(event -> rotate.play());
        // Pausing rather than stopping lets the spinner resume from its angle when shown again.
        alert.setOnHidden(event -> rotate.pause());


        // Start with the indeterminate bar
        setDeterminate(false);

        // Add listeners as needed
        for (ProgressDialogOption option : options)
        {
            // The rows are fixed: bar 1, task progress 2, time 3, custom content 4, whatever the
            // option order. A repeated option adds a second listener in the same cell.
            switch (option)
            {
                case DETERMINATE:
                    // The DETERMINATE option only adds the time estimate; the bar type still
                    // follows each ProgressMessage.
                    listeners.add(new TimeRemainingUpdater(alert, layout, 3));
                    break;

                case CANCELLABLE:
                    listeners.add(new CancellableAlertHandler(alert, cancelButtonType));
                    break;

                case EXTENDED_INFO:
                    listeners.add(new CustomContentListener(alert, layout, 4));
                    break;

                case CONFIRMABLE:
                    listeners.add(new OkButtonListener(alert));
                    break;

                case CURRENT_TASK_PROGRESS:
                    listeners.add(new ProgressBarListener(layout, 2, PANEL_WIDTH));
                    break;
            }
        }

        logger.debug(() -> "ProgressDialog created with title: " + title);
    }

    /**
     * build from progress dialog builder
     */
    ProgressDialog(final ProgressDialogBuilder progressDialogBuilder)
    {
        // Options are applied before the cancellable is set, so the CANCELLABLE handler exists to
        // receive it.
        this(progressDialogBuilder.window, progressDialogBuilder.title,
                progressDialogBuilder.cancelButtonType, progressDialogBuilder.options());
        if (progressDialogBuilder.optionSet.contains(ProgressDialogOption.CANCELLABLE))
        {
            setCancellable(progressDialogBuilder.cancellable);
        }
    }

    /**
     * If the confirmable option is specified, then the listener method for onOk is called.
     * <p>
     * This method hooks the confirmable up to the listeners
     * for calling the confirmable action
     *
     * @param confirmable to hook.
     */
    public final void setConfirmable(final Action confirmable)
    {
        logger.debug(() -> "setConfirmable");
        // Only OkButtonListener stores it; calling onOk with no confirmable set fails at call
        // time.
        listeners.forEach((listener) -> listener.setConfirmable(confirmable));
    }


    /**
     * Passes the cancellable to the listeners, so that the cancel handler can call it.
     *
     * @param cancellable the action to call when the cancel button is pressed
     */
    public final void setCancellable(final Cancellable cancellable)
    {
        logger.debug(() -> "setCancellable " + cancellable);
        listeners.forEach((t) -> t.setCancellable(cancellable));
    }

    /**
     * Show content that should be passed as a custom content of the dialog.
     *
     * @param contentPane that will be used to display as the custom content.
     */
    public final void setCustomContent(final Region contentPane)
    {
        listeners.forEach((t) -> t.setCustomContent(contentPane));
    }

    /**
     * Updates the dialog and its listeners with the given progress.
     */
    public final void updateProgress(final Progress progress)
    {
        // Updates arriving while hidden are only stored; show applies the latest stored state.
        logger.debug(() -> "updateProgress(), progress: " + progress + ", mAlert.isShowing(): " + alert.isShowing());
        this.progress = progress;

        // Only update while showing
        if (alert.isShowing())
        {
            // Set before the percent so the visible bar is the one updated.
            setDeterminate(progress.hasProgress());

            // Set progress only
            determinateBar.setProgress(progress.getProgressAsFloat());

            // If message is available, include it
            progress.getMessage().ifPresent(message -> {
                // Wrap is set before the text so the new message lays out correctly the first
                // time.
                titleLabel.setWrapText(progress.shouldWrapMsg());
                titleLabel.setText(message);
            });

            // Pass the progress to the listeners.
            listeners.forEach(listener -> listener.onProgress(progress));
        }

        // Resize to fit the contents every time
        if (alert.getDialogPane().getScene() != null)
        {
            // The window is resized even while hidden, so shown and hidden contents both fit.
            alert.getDialogPane()
                    .getScene()
                    .getWindow()
                    .sizeToScene();
        }
    }

    /**
     * @param progress initial progress state when showing the dialog.
     */
    public final void show(final Progress progress)
    {
        // A second show while visible ignores its progress argument.
        logger.debug(() -> "show " + progress);

        // Escape if already showing
        if (!alert.isShowing())
        {
            this.progress = progress;

            // Add listener for when the user clicks a button
            alert.resultProperty().removeListener(resultListener);
            alert.resultProperty().addListener(resultListener);

            // Show
            alert.show();

            // Initialize content
            updateProgress(this.progress);
        }
    }

    /**
     * Closes the dialog if it is showing, without notifying the listeners.
     * <p>
     * A cancel button is added for the close where the dialog has none, and removed again afterwards.
     */
    public void close()
    {
        logger.info("Closing progress dialog");

        // Closing from another thread fails here rather than touching the scene off the FX thread.
        FxThreads.assertFxThread();

        // Force close.
        if (alert.isShowing())
        {
            // A JavaFX dialog only closes by close() when it has a cancel-type button; one is
            // added briefly when absent.
            boolean hadCancel = alert.getButtonTypes().contains(ButtonType.CANCEL);

            if (!hadCancel)
            {
                alert.getButtonTypes().add(ButtonType.CANCEL);
            }

            // Remove listener
            alert.resultProperty().removeListener(resultListener);

            // Close
            alert.close();

            if (!hadCancel)
            {
                // Removed again so a later show has the same buttons as before.
                alert.getButtonTypes().remove(ButtonType.CANCEL);
            }
        }
    }

    /**
     * Switch the bar between determinate and indeterminate states.
     *
     * @param isDeterminate whether to show determinate progress
     */
    private void setDeterminate(final boolean isDeterminate)
    {
        logger.debug(() -> "updateProgressBarType determinate: " + isDeterminate);

        // Only a change of state touches the layout, so repeated calls never add a bar twice.
        if (isDeterminate && !determinate)
        {
            layout.getChildren().remove(indeterminateBar);
            // Both bars use cell (0,1); only one is ever a child at a time.
            layout.add(determinateBar, 0, 1);

            determinate = true;
        }
        else if (!isDeterminate && determinate)
        {
            layout.getChildren().remove(determinateBar);
            layout.add(indeterminateBar, 0, 1);

            determinate = false;
        }
    }
}
