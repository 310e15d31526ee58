/*
 * Builds and drives a progress alert: a spinning cog and title label above a bar that switches
 * between indeterminate and determinate mode. Each option given at construction adds a listener
 * that contributes its own grid rows or buttons. setCancellable, setContent and updateProgress are
 * passed on to those listeners, and a ResultListener routes the alert's result to them as cancel
 * or OK events. Bars, title and listeners are only updated while the alert is showing, so show
 * must come first. Static counters shared by all instances change whenever any dialog is shown or
 * hidden.
 */
package uk.co.mivotor.utils.W.d.i;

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

import uk.co.mivotor.utils.utils.Counter;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.StateCounter;

public class ProgressDialog {
    private static StateCounter inhibitor = new StateCounter();
    private static Counter idler = new Counter();
    private static final Logger LOGGER = LogManager.getLogger(ProgressDialog.class);
    /**
     * Static, so cancel and OK clicks from every dialog are logged through one tracker, via
     * ResultListener.
     */
    static final uk.co.mivotor.utils.F.a.UserInteraction tracker = new uk.co.mivotor.utils.F.a.UserInteraction("Progress Dialog");
    private Alert alert;
    private GridPane grid = new GridPane();
    private final ProgressBar indeterminateBar = new ProgressBar();
    private final ProgressBar determinateBar = new ProgressBar(0.0D);
    private final Label titleLabel;
    private final ResultListener resultListener;
    final List<ProgressListener> listeners = new ArrayList();
    /**
     * Starts true so that the constructor's updateProgressBarType(false) call inserts the
     * indeterminate bar.
     */
    private boolean isDeterminate = true;
    private Progress progress;
    final ButtonType cancelType;

    /**
     * 构造器
     *
     * @param window  window
     * @param title   title
     * @param options options
     */
    public ProgressDialog(Window window, String title, ProgressOption... options) {
        this(window, title, ButtonType.CANCEL, options);
    }

    private ProgressDialog(Window window, String title, ButtonType cancelType, ProgressOption... options) {
        this.cancelType = cancelType;
        this.resultListener = new ResultListener(this);
        this.titleLabel = new Label(title);
        this.titleLabel.setId("alert-title");
        this.titleLabel.setAlignment(Pos.CENTER_LEFT);
        this.titleLabel.setWrapText(true);
        Glyph glyph = uk.co.mivotor.utils.W.e.FontAwesomeGlyphs.glyph(uk.co.mivotor.utils.W.e.Icon.COG, uk.co.mivotor.utils.W.e.GlyphSize.BIG);
        glyph.setAlignment(Pos.CENTER);
        glyph.setPadding(new Insets(0.0D, 0.0D, 2.0D, 0.0D));
        glyph.setMinWidth(uk.co.mivotor.utils.W.e.GlyphSize.BIG.getSize());
        RotateTransition rotateTransition = new RotateTransition(Duration.seconds(2.0D), glyph);
        // -1 is Animation.INDEFINITE, so the cog keeps turning, two full turns every two seconds.
        rotateTransition.setCycleCount(-1);
        rotateTransition.setByAngle(720.0D);
        HBox labels = new HBox(10.0D, glyph, new BorderPane(this.titleLabel));
        labels.getStyleClass().addAll("sf-alert-box", "info");
        labels.setAlignment(Pos.CENTER_LEFT);
        this.grid.setVgap(10.0D);
        this.grid.add(labels, 0, 0);
        this.grid.setPrefWidth(450.0D);
        this.indeterminateBar.setPrefWidth(450.0D);
        this.determinateBar.setPrefWidth(450.0D);
        this.alert = (Alert) (new uk.co.mivotor.utils.W.d.b.DialogBuilder(window, uk.co.mivotor.utils.x.Messages.getString("dialog.please_wait"), this.grid)).dialogId("progress_dialog").build().getDialog();
        // Clears any buttons from the builder; buttons come back only through the listeners added
        // for the options.
        this.alert.getDialogPane().getButtonTypes().clear();
        // Double.NEGATIVE_INFINITY is Region.USE_PREF_SIZE, so the minimum height follows the
        // preferred height as rows are added.
        this.alert.getDialogPane().setMinHeight(Double.NEGATIVE_INFINITY);
        // On each show/hide change, passes the owner window and the inverse of the showing flag to
        // ModalWindows. The shared counters move by one, up on show and down on hide.
        this.alert.showingProperty().addListener((e, o, n) -> {
            Boolean showing = n;
            uk.co.mivotor.utils.W.d.m.ModalWindows.update(window, !showing);
            inhibitor.update();
            if (showing.equals(true)) {
                idler.increment();
            } else {
                idler.decrement();
            }

        });
        this.alert.setOnShown((e) -> {
            rotateTransition.play();
        });
        this.alert.setOnHidden((e) -> {
            // Pause keeps the cog's angle, so the spin resumes from there on the next show.
            rotateTransition.pause();
        });
        this.updateProgressBarType(false);
        // Listeners are created after the alert exists, because each one adds rows or buttons to
        // it.
        this.addListeners(options);
        LOGGER.debug(() -> {
            return "ProgressDialog created with title: " + title;
        });
    }

    /**
     * 构造器
     *
     * @param builder builder
     */
    ProgressDialog(ProgressDialogBuilder builder) {
        this(builder.window, builder.title, builder.cancelType, builder.options());
        // The cancellable is passed on only when the option was requested, since the cancel-button
        // listener is the one that stores it.
        if (builder.optionSet.contains(ProgressOption.CANCELLABLE)) {
            this.setCancellable(builder.cancellable);
        }

    }

    /**
     * 设置可撤销
     *
     * @param cancellable cancellable
     */
    public final void setCancellable(Cancellable cancellable) {
        LOGGER.debug(() -> {
            return "setCancellable " + cancellable;
        });
        this.listeners.forEach((listener) -> {
            listener.setCancellable(cancellable);
        });
    }

    /**
     * 设置内容
     *
     * @param content content
     */
    public final void setContent(Region content) {
        this.listeners.forEach((listener) -> {
            listener.setContent(content);
        });
    }

    /**
     * 更新进度
     *
     * @param progress progress
     */
    public void updateProgress(Progress progress) {
        LOGGER.debug(() -> {
            return "updateProgress(), progress: " + progress + ", mAlert.isShowing(): " + this.alert.isShowing();
        });
        // While hidden, only the stored value and the window size change.
        this.progress = progress;
        if (this.alert.isShowing()) {
            // Example: a progress without a fraction keeps the indeterminate bar. Once hasProgress
            // turns true, the determinate bar replaces it in row 1 and is filled to
            // getProgressAsFloat.
            this.updateProgressBarType(progress.hasProgress());
            this.determinateBar.setProgress(progress.getProgressAsFloat());
            // The title changes only when the progress carries a message; otherwise the previous
            // text stays.
            progress.getMessage().ifPresent((taskText) -> {
                this.titleLabel.setWrapText(progress.shouldWrapMsg());
                this.titleLabel.setText(taskText);
            });
            this.listeners.forEach((listener) -> {
                listener.onProgress(progress);
            });
        }

        // Fits the window to any rows or text that just changed; this is skipped before the pane
        // has a scene.
        if (this.alert.getDialogPane().getScene() != null) {
            this.alert.getDialogPane().getScene().getWindow().sizeToScene();
        }

    }

    /**
     * 展示
     *
     * @param progress progress
     */
    public final void show(Progress progress) {
        LOGGER.debug(() -> {
            return "show " + progress;
        });
        // A second show while already visible is ignored, including its progress argument.
        if (!this.alert.isShowing()) {
            this.progress = progress;
            this.showDialog();
        }
    }

    /**
     * 关闭对话框
     */
    public void close() {
        LOGGER.info("Closing progress dialog");
        uk.co.mivotor.utils.W.f.FxUtils.checkFxThread();
        if (this.alert.isShowing()) {
            // A JavaFX dialog closes only when it has a cancel-style button. CANCEL is therefore
            // added if missing and removed after closing, leaving the button set as it was.
            boolean containsCancelButton = this.alert.getButtonTypes().contains(ButtonType.CANCEL);
            if (!containsCancelButton) {
                this.alert.getButtonTypes().add(ButtonType.CANCEL);
            }

            // Detached first, so the result produced by closing does not fire onCancel in the
            // listeners.
            this.alert.resultProperty().removeListener(this.resultListener);
            this.alert.close();
            if (!containsCancelButton) {
                this.alert.getButtonTypes().remove(ButtonType.CANCEL);
            }
        }

    }

    private void addListeners(ProgressOption... options) {
        ProgressOption[] allOptions = options;
        int count = options.length;

        // Each option adds one listener; a repeated option adds another listener and more rows or
        // buttons.
        for (int i = 0; i < count; ++i) {
            ProgressOption option = allOptions[i];
            switch (option) {
                case DETERMINATE:
                    this.listeners.add(new TimeRemainingListener(this.alert, this.grid, 2));
                    break;
                case CANCELLABLE:
                    this.listeners.add(new CancelButtonListener(this.alert, this.cancelType));
                    break;
                case EXTENDED_INFO:
                    this.listeners.add(new CustomContentListener(this.alert, this.grid, 3));
                    break;
                case CONFIRMABLE:
                    this.listeners.add(new OkButtonListener(this.alert));
            }
        }

    }

    private void showDialog() {
        // Removing before adding keeps one registration across repeated shows, since close removes
        // it.
        this.alert.resultProperty().removeListener(this.resultListener);
        this.alert.resultProperty().addListener(this.resultListener);
        this.alert.show();
        // Runs after show because updateProgress only touches the bars and listeners while the
        // alert is showing.
        this.updateProgress(this.progress);
    }

    private void updateProgressBarType(boolean determinate) {
        LOGGER.debug(() -> {
            return "updateProgressBarType determinate: " + determinate;
        });
        // Row 1 is rebuilt only when the mode actually changes, so repeated calls with the same
        // flag leave the grid alone.
        if (determinate && !this.isDeterminate) {
            this.grid.getChildren().remove(this.indeterminateBar);
            this.grid.add(this.determinateBar, 0, 1);
            this.isDeterminate = true;
        } else if (!determinate && this.isDeterminate) {
            this.grid.getChildren().remove(this.determinateBar);
            this.grid.add(this.indeterminateBar, 0, 1);
            this.isDeterminate = false;
        }

    }
}
