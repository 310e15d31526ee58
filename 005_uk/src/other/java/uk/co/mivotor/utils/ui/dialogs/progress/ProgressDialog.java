/*
 * Builds a please-wait alert whose grid holds a spinning cog with a message in row 0, a progress
 * bar in row 1 and optional behaviour rows below, and feeds Progress updates into it. The
 * constructor turns each DialogBehaviour flag into a ProgressDialogBehaviour. setCancellable,
 * setExtendedInfo and updateProgress pass the call on to each behaviour, and a Cancel result from
 * the alert reaches them as cancelled. Call show before expecting visible updates, since
 * updateProgress only touches the bars, label and behaviours while the alert is showing; close
 * must run on the FX thread.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

import java.util.ArrayList;
import java.util.List;

import javafx.animation.RotateTransition;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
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

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.util.MenuEnabler;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.StateCounter;

public class ProgressDialog
{
	public enum DialogBehaviour
	{
		DETERMINATE,
		CANCELLABLE,
		EXTENDED_INFO
	}

	/**
	 * Shared with JavaFxBlockingProgressDialog and updated whenever either dialog's alert shows or
	 * hides.
	 */
	public static final StateCounter				STATE_COUNTER		= new StateCounter();
	private static final Logger				logger				= LogManager.getLogger(ProgressDialog.class);

	protected final Alert					mAlert;
	protected final GridPane				mGridPane			= new GridPane();

	private final ProgressBar				indeterminateBar	= new ProgressBar();
	private final ProgressBar				determinateBar		= new ProgressBar(0);
	private final Label								titleLabel;
	private final ResultListener			resultListener 		= new ResultListener();
	/**
	 * Holds one entry per flag passed to the constructor, in that order; a repeated flag gives a
	 * repeated behaviour.
	 */
	private List<ProgressDialogBehaviour> behaviours			= new ArrayList<>();

	/**
	 * True when the determinate bar is in row 1; it starts true so that the constructor's
	 * updateProgressBarType(false) call installs the indeterminate bar.
	 */
	private boolean	isDeterminate;
	private Progress progress;

	public ProgressDialog(final Window	owner,
						  final String	title,
						  final DialogBehaviour... behaviours)
	{
		this.isDeterminate = true;

		(this.titleLabel = new Label(title)).setId("alert-title");
		titleLabel.setAlignment(Pos.CENTER_LEFT);
		titleLabel.setWrapText(true);

		final Glyph glyph;
		(glyph = FontAwesomeUtils.create(FontAwesomeGlyph.COG, FontAwesomeUtils.Size.BIG)).setAlignment(Pos.CENTER);
		glyph.setPadding(new Insets(0, 0, 2, 0));
		glyph.setMinWidth(FontAwesomeUtils.Size.BIG.getSize());

		final RotateTransition rotateTransition;
		(rotateTransition = new RotateTransition(Duration.seconds(2), glyph)).setCycleCount(Timeline.INDEFINITE);
		rotateTransition.setByAngle(720);

		final HBox pane;
		(pane = new HBox(10, glyph, new BorderPane(titleLabel))).getStyleClass().addAll("sf-alert-box", "info");
		pane.setAlignment(Pos.CENTER_LEFT);

		mGridPane.setVgap(10);
		mGridPane.add(pane, 0, 0);

		mGridPane.setPrefWidth(450);
		indeterminateBar.setPrefWidth(450);
		determinateBar.setPrefWidth(450);

		mAlert = new AlertBuilder(owner, UtilsKeys.getString("dialog.please_wait"), mGridPane).id("progress_dialog").build().getDialog();
		// Button types are cleared, so the dialog has no buttons unless a CANCELLABLE behaviour
		// adds one below.
		mAlert.getDialogPane().getButtonTypes().clear();
		// This equals Region.USE_PREF_SIZE, so the pane's minimum height follows its preferred
		// height as rows change.
		mAlert.getDialogPane().setMinHeight(Double.NEGATIVE_INFINITY);
		mAlert.showingProperty().addListener((ChangeListener<? super Boolean>) (observable, wasShowing, isShowing)
				-> {
			MenuEnabler.setEnabled(owner, !isShowing);
			STATE_COUNTER.update();
		});

		// The cog spins only while the alert is visible.
		mAlert.setOnShown(e -> rotateTransition.play());
		mAlert.setOnHidden(e -> rotateTransition.pause());

		updateProgressBarType(false);

		for (DialogBehaviour behaviour : behaviours)
		{
			switch (behaviour)
			{
				case DETERMINATE:
					// Row 2 sits under the progress bar; EXTENDED_INFO content goes in row 3.
					this.behaviours.add(new TimeRemainingBehaviour(this.mAlert, this.mGridPane, 2));
					break;
				case CANCELLABLE:
					this.behaviours.add(new CancellableBehaviour(this.mAlert));
					break;
				case EXTENDED_INFO:
					this.behaviours.add(new ExtendedInfoBehaviour(this.mAlert, this.mGridPane, 3));
					break;
			}
		}

		logger.debug(() -> "ProgressDialog created with title: " + title);
	}

	public void setCancellable(Cancellable cancellable)
	{
		logger.debug(() -> "setCancellable " + cancellable);
		behaviours.forEach(pdb -> pdb.setCancellable(cancellable));
	}

	public void setExtendedInfo(Region existingWebCrawlsChooser)
	{
		behaviours.forEach(pdb -> pdb.setExtendedInfo(existingWebCrawlsChooser));
	}

	public void updateProgress(Progress progress) {
		logger.debug(() -> "updateProgress(), progress: " + progress + ", mAlert.isShowing(): " + mAlert.isShowing());
		this.progress = progress;
		if (mAlert.isShowing())
		{
			// A Progress without a value switches row 1 to the indeterminate bar; the determinate
			// bar still gets the value, so it is current if it is swapped back in.
			updateProgressBarType(progress.hasProgress());
			determinateBar.setProgress(progress.getProgressAsFloat());

			// only update the text if we have a new one, otherwise we keep the old
			progress.getMessage().ifPresent(message -> {
				titleLabel.setWrapText(progress.shouldWrapMsg());
				titleLabel.setText(message);
			});

			behaviours.forEach(l -> l.updateProgress(progress));
		}

		// Runs whether or not the alert is showing, so the window is refitted to its content once
		// it has a scene.
		if (mAlert.getDialogPane().getScene() != null)
		{
			mAlert.getDialogPane().getScene().getWindow().sizeToScene();
		}
	}

	public void show(final Progress progress) {
		logger.debug(() -> "show " + progress);

		if (!mAlert.isShowing()) {
			this.progress = progress;
			// Removing the listener first keeps it registered only once if show is called again.
			this.mAlert.resultProperty().removeListener(resultListener);
			mAlert.resultProperty().addListener(resultListener);
			mAlert.show();

			// The alert is showing by now, so this pushes the initial progress into the bars, the
			// label and the behaviours.
			updateProgress(this.progress);
		}
	}

	public void close()
	{
		logger.info("Closing progress dialog");
		JavaFXHelpers.checkIsOnFxThread();

		if (mAlert.isShowing())
		{
			final boolean hasCancelBtn;
			// Dialog.close needs a cancel button, so one is added just for the close when no
			// CANCELLABLE behaviour supplied it.
			if (!(hasCancelBtn = mAlert.getButtonTypes().contains(ButtonType.CANCEL))) {
				mAlert.getButtonTypes().add(ButtonType.CANCEL);
			}
			// Detached first because closing through a cancel button sets the result to Cancel,
			// which would otherwise be reported to the behaviours as a user cancel.
			mAlert.resultProperty().removeListener(resultListener);
			mAlert.close();
			if (!hasCancelBtn) {
				mAlert.getButtonTypes().remove(ButtonType.CANCEL);
			}
		}
	}

	/**
	 * Swaps the bar in grid row 1 only when the requested kind differs from the current one, so
	 * repeated calls with the same value change nothing.
	 */
	private void updateProgressBarType(final boolean determinate)
	{
		logger.debug(() -> "updateProgressBarType determinate: " + determinate);
		// We have some progress so show the determinate bar
		if (determinate && !isDeterminate)
		{
			mGridPane.getChildren().remove(indeterminateBar);
			mGridPane.add(determinateBar, 0, 1);
			isDeterminate = true;
		}
		// We have no progress so we need the spinner
		else if (!determinate && isDeterminate)
		{
			mGridPane.getChildren().remove(determinateBar);
			mGridPane.add(indeterminateBar, 0, 1);
			isDeterminate = false;
		}
	}

	/**
	 * Reacts only when the alert's result becomes Cancel, calling cancelled on each behaviour of
	 * the enclosing dialog.
	 */
	private final class ResultListener implements ChangeListener<ButtonType> {

		private ProgressDialog progressDialog;

		private ResultListener()
		{
			progressDialog = ProgressDialog.this;
		}

		@Override
		public final void changed(final ObservableValue<? extends ButtonType>	ov,
								  final ButtonType								oldType,
								  final ButtonType								newType)
		{
			if (ButtonType.CANCEL == newType) {
				progressDialog.behaviours.forEach(ProgressDialogBehaviour::cancelled);
			}
		}
	}
}
