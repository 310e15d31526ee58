/*
 * Shows an information alert with a cog icon and a message, runs a task on the JavaFX thread once
 * the alert has had time to appear, then closes it. While the alert is showing, the owner's menus
 * are disabled, and the state counter shared with ProgressDialog is updated on each show and hide.
 * The alert field holds the open dialog; close clears it so that a later show can open a new one.
 */
package uk.co.mivotor.utils.ui.dialogs.progress;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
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

import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.util.MenuEnabler;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeGlyph;
import uk.co.mivotor.utils.ui.fontawesome.FontAwesomeUtils;
import uk.co.mivotor.utils.ui.javafx.JavaFXHelpers;

public class JavaFxBlockingProgressDialog
{
	private final Window owner;
	private Alert alert;

	public JavaFxBlockingProgressDialog(Window owner)
	{
		this.owner = owner;
	}

	public void show(String title,String message, Runnable doWhenShown)
	{
		// A second show while one is open is ignored, and so is its task.
		if (alert == null)
		{

			final Label label;
			(label = new Label(message)).setId("alert-title");
			label.setAlignment(Pos.CENTER_LEFT);
			label.setWrapText(true);

			final Glyph glyph;
			(glyph = FontAwesomeUtils.create(FontAwesomeGlyph.COG, FontAwesomeUtils.Size.BIG)).setAlignment(Pos.CENTER);
			glyph.setPadding(new Insets(0, 0, 2, 0));

			final Pane pane;
			(pane = new HBox(10, glyph, new BorderPane(label))).getStyleClass().addAll("sf-alert-box", "info");
			pane.setPrefWidth(450);

			Alert alert = new AlertBuilder(Alert.AlertType.INFORMATION, owner, title, new VBox(pane)).id("progress_dialog").build().getDialog();
			alert.getDialogPane().getButtonTypes().clear();

			alert.showingProperty().addListener((ChangeListener<? super Boolean>) (observable, wasShowing, isShowing)
					-> {
				MenuEnabler.setEnabled(owner, !isShowing);
				ProgressDialog.STATE_COUNTER.update();
			});

			this.alert = alert;
			this.alert.show();

			final Timeline timeline;
			(timeline = new Timeline(new KeyFrame(Duration.millis(200), e -> {
				try {
					doWhenShown.run();
				} finally {
					close();
				}
			}))).play();
		}
	}

	public void close()
	{
		JavaFXHelpers.checkIsOnFxThread();
		if (alert != null)
		{
			final boolean hasCancelBtn;
			// Dialog.close only succeeds when a cancel button exists, so one is added just for the
			// close and removed again afterwards.
			if (!(hasCancelBtn = alert.getButtonTypes().contains(ButtonType.CANCEL))) {
				alert.getButtonTypes().add(ButtonType.CANCEL);
			}
			alert.close();
			if (!hasCancelBtn) {
				alert.getButtonTypes().remove(ButtonType.CANCEL);
			}
			alert = null;
		}
	}
}
