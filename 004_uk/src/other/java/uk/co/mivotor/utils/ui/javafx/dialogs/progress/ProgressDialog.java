package uk.co.mivotor.utils.ui.javafx.dialogs.progress;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.ui.javafx.dialogs.MenuEnabler;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.StateCounter;

/**
 * This class encapsulates the process of building and showing a progress dialog.
 * Take a look at the methods in this class for more information.
 * 
 */
public class ProgressDialog
{
    public static final StateCounter STATE_COUNTER = new StateCounter();

    private static final Logger logger = LogManager.getLogger(ProgressDialog.class);

    protected final Alert mAlert = new Alert(Alert.AlertType.INFORMATION);
    protected final GridPane mGridPane = new GridPane();

    private final ProgressBar indeterminateBar = new ProgressBar();
    private final ProgressBar determinateBar = new ProgressBar(0);
    private final Label messageLabel = new Label("");
    private final ProgressDialog.ButtonListener resultListener = new ButtonListener();

    private List<ProgressDialogBehaviour> behaviours = new ArrayList<>();
    private boolean determinate = true;
    private Progress progress;

    public ProgressDialog(Window mainApp, String title, ProgressDialog.DialogBehaviour... dialogBehaviours)
    {
        // disable the owner's menus while the dialog is showing
        mAlert.showingProperty().addListener((observable, oldValue, newValue) ->
        {
            // Owner menus are disabled while the dialog shows and enabled again when it hides; the
            // shared counter is updated on each change.
            MenuEnabler.setEnabled(mainApp, !newValue);
            STATE_COUNTER.update();
        });
        mAlert.setResizable(true);
        mAlert.getDialogPane().setPrefWidth(450);
        mAlert.setTitle(title);
        mAlert.initOwner(mainApp);
        mAlert.setHeaderText(null);
        // Buttons are cleared here; only the cancellable behaviour adds one.
        mAlert.getButtonTypes().clear();
        mAlert.getDialogPane().setMinHeight(Region.USE_PREF_SIZE);
        mAlert.resultProperty().addListener(resultListener);
        mAlert.getDialogPane().setId("progress_dialog");

        messageLabel.setWrapText(true);
        mGridPane.setVgap(10);
        mGridPane.add(messageLabel, 0, 0);

        indeterminateBar.setPrefWidth(450);
        determinateBar.setPrefWidth(450);
        messageLabel.setPrefWidth(450);
        // The determinate flag starts as true, so this call swaps in the indeterminate bar at row
        // 1 on construction.
        setDeterminate(false);

        mAlert.getDialogPane().setContent(mGridPane);

        addBehaviours(dialogBehaviours);

        logger.debug(() -> "ProgressDialog created with title: " + title);
    }

    /**
     * Sets the {@link Cancellable} instance to cancel the worker once the user has pressed cancel.
     * 
     * @param cancellable
     */
    public void setCancellable(Cancellable cancellable)
    {
        logger.debug(() -> "setCancellable " + cancellable);
        behaviours.forEach(behaviour -> behaviour.setCancellable(cancellable));
    }

    /**
     * Sets extended content info for the {@link ExtendedInfoBehaviour}.
     * 
     * @param extendedInfo the extended info {@link Region}
     */
    public void setExtendedInfo(Region extendedInfo)
    {
        behaviours.forEach(behaviour -> behaviour.setExtendedInfo(extendedInfo));
    }

    /**
     * Updates the progress bar and shows a new message if necessary.
     * 
     * @param progress the progress to update
     */
    public void updateProgress(Progress progress)
    {
        logger.debug(() -> "updateProgress(), progress: " + progress +
                           ", mAlert.isShowing(): " + mAlert.isShowing());

        this.progress = progress;
        // While hidden, only the latest progress is stored; show() applies it once the alert is
        // visible.
        if (mAlert.isShowing())
        {
            setDeterminate(progress.hasProgress());
            determinateBar.setProgress(progress.getProgressAsFloat());
            messageLabel.setWrapText(progress.shouldWrapMsg());
            messageLabel.setText(progress.getMsg());
            behaviours.forEach(behaviour -> behaviour.updateProgress(progress));
        }
        // The scene is null until the alert has been shown once, so resizing is skipped before
        // that.
        if (mAlert.getDialogPane().getScene() != null)
            mAlert.getDialogPane().getScene().getWindow().sizeToScene();
    }

    /**
     * Shows the progress dialog with the given progress.
     * 
     * @param progress the progress
     */
    public void show(Progress progress)
    {
        logger.debug(() -> "show " + progress);

        // A second show while the dialog is already visible is ignored, and its progress is
        // discarded.
        if (!mAlert.isShowing())
        {
            this.progress = progress;
            mAlert.show();
            // Content is updated after show() because updateProgress only changes the bars while
            // the alert is showing.
            updateProgress(this.progress);
        }
    }

    /**
     * Sets the title of the progress dialog.
     * 
     * @param title the title to use
     */
    public void setTitle(String title)
    {
        mAlert.setTitle(title);
    }

    /**
     * Closes the dialog in a modal safe manner - i.e. ensuring the dialog layout isn't mucked about with and no cancel
     * event is fired.
     */
    public void close()
    {
        logger.info("Closing progress dialog");
        JavaFXHelpers.checkIsOnFxThread();

        if (mAlert.isShowing())
        {
            // The Cancel button is added for the close and then removed again if it was not
            // already present.
            boolean alreadyContains;
            if (!(alreadyContains = mAlert.getButtonTypes().contains(ButtonType.CANCEL)))
            {
                mAlert.getButtonTypes().add(ButtonType.CANCEL);
            }

            // remove result listener to stop cancel behaviour
            mAlert.resultProperty().removeListener(resultListener);
            mAlert.close();
            mAlert.resultProperty().addListener(resultListener);

            if (!alreadyContains)
            {
                mAlert.getButtonTypes().remove(ButtonType.CANCEL);
            }
        }
    }

    /**
     * Adds the sent in behaviours to the progress dialog.
     * 
     * @param dialogBehaviours the dialog behaviours to add
     */
    private void addBehaviours(DialogBehaviour... dialogBehaviours)
    {
        // Rows are fixed: message at 0, bar at 1, time label at 2, extended info at 3. Passing the
        // same value twice adds two behaviours into the same row.
        for (DialogBehaviour dialogBehaviour : dialogBehaviours)
        {
            switch (dialogBehaviour)
            {
                case CANCELLABLE:
                    behaviours.add(new CancellableBehaviour(mAlert));
                    break;
                case DETERMINATE:
                    behaviours.add(new TimeRemainingBehaviour(mAlert, mGridPane, 2));
                    break;
                case EXTENDED_INFO:
                    behaviours.add(new ExtendedInfoBehaviour(mAlert, mGridPane, 3));
                    break;
            }
        }
    }

    /**
     * Sets the progress bar types (determinate or indeterminate).
     * 
     * @param newDeterminate if true then use determinate type, otherwise use indeterminate
     */
    private void setDeterminate(boolean newDeterminate)
    {
        logger.debug(() -> "updateProgressBarType determinate: " + newDeterminate);

        // The bars are swapped only when the type changes, so the same node is never added to the
        // grid twice.
        if (newDeterminate && !determinate)
        {
            mGridPane.getChildren().remove(indeterminateBar);
            mGridPane.add(determinateBar, 0, 1);
            determinate = true;
        }
        else if (!newDeterminate && determinate)
        {
            mGridPane.getChildren().remove(determinateBar);
            mGridPane.add(indeterminateBar, 0, 1);
            determinate = false;
        }
    }

    /**
     * The id of a dialog behaviour.
     * 
     * 
     */
    public enum DialogBehaviour
    {

        /**
         * Determinate behaviour. If added, then shows how much time remains before the given task
         * will complete according to the size of the task and its progress.
         */
        DETERMINATE,

        /**
         * Cancellable behaviour. If added, then gives the user the option to cancel the current
         * operation.
         */
        CANCELLABLE,

        /**
         * Extended info behaviour. If added, then gives the user extra information about the
         * operation.
         */
        EXTENDED_INFO;
    }

    /**
     * The button listener for the progress dialog.
     * 
     * 
     */
    private final class ButtonListener implements ChangeListener<ButtonType>
    {
        private ProgressDialog dialog = ProgressDialog.this;

        @Override
        public final void changed(ObservableValue<? extends ButtonType> observable, ButtonType oldValue, ButtonType newValue)
        {
            // Fires on any change of result to Cancel, including one from a close that has not
            // detached this listener.
            if (ButtonType.CANCEL.equals(newValue))
            {
                dialog.behaviours.forEach(ProgressDialogBehaviour::cancelled);
            }
        }
    }
}
