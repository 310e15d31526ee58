package uk.co.mivotor.utils.diskspace;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

/**
 * Yes / no confirmation dialog for disk space checks.
 */
public class DiskSpaceCheckerUI {

	/** parent window for the dialog */
	private final Window owner;

	/** whether the user selected "yes" or "no" */
	private boolean accepted;

	/**
	 * Create a new instance of {@link DiskSpaceCheckerUI}
	 * 
	 * @param owner parent window for dialogs
	 */
	public DiskSpaceCheckerUI(Window owner) {
		this.owner = owner;
	}

	/**
	 * Shows dialog to user with "yes" / "no" options for confirmation.
	 * 
	 * <p>
	 * This method blocks until the user closes the dialog, so needs to be run on a thread which is allowed to wait for the user's input.
	 *
	 * @param title window title
	 * @param message the message to show the user
	 * @param yesText label for the positive button
	 * @param noText label for the negative button
	 * @return true if the user selected yes, otherwise false.
	 */
	public boolean show(String title, String message, String yesText, String noText) {
		// The dialog is built and shown on the JavaFX thread, and accepted is only read after
		// executeNow returns, so the result must be set inside the lambda.
		JavaFXExecutor.INSTANCE.executeNow(() -> {
			ButtonType yesButton = new ButtonType(yesText, ButtonBar.ButtonData.YES);
			ButtonType noButton = new ButtonType(noText, ButtonBar.ButtonData.NO);

			TextArea messageArea = new TextArea(message);
			messageArea.setEditable(false);
			messageArea.setWrapText(true);
			messageArea.setPrefHeight(200);
			messageArea.setPrefWidth(500);
			messageArea.setMaxWidth(Double.MAX_VALUE);
			messageArea.setMaxHeight(Double.MAX_VALUE);
			GridPane.setVgrow(messageArea, Priority.ALWAYS);
			GridPane.setHgrow(messageArea, Priority.ALWAYS);

			GridPane messageAreaContainer = new GridPane();
			messageAreaContainer.setMaxWidth(Double.MAX_VALUE);
			messageAreaContainer.add(messageArea, 0, 1);

			Optional<ButtonType> result = new AlertBuilder(Alert.AlertType.CONFIRMATION, owner, title, messageAreaContainer)
				.buttonTypes(yesButton, noButton)
				.showAndWait();

			// Closing the dialog without pressing a button gives an empty result, which counts as
			// "no"; identity comparison works because yesButton is the instance passed to the
			// builder.
			accepted = result.isPresent() && result.get() == yesButton;
		});

		// The field keeps the last answer, so concurrent calls on one instance would share it.
		return accepted;
	}

}
