package uk.co.mivotor.utils.l;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

/**
 * Represents a confirmation dialog shown over an owner window.
 */
public final class ConfirmDialog {

	private final Window owner;
	/**
	 * Written inside the dialog block and read afterwards; it keeps the value of the last confirm
	 * call.
	 */
	private boolean result;

	/**
	 * Constructor.
	 */
	public ConfirmDialog(final Window owner) {
		this.owner = owner;
	}

	/**
	 * Asks the user for confirmation to continue. The result is true only when the yes button was chosen; any
	 * other outcome (including closing the dialog window without clicking on one of the buttons) gives false.
	 */
	public boolean confirm(final String title, final String text, final String yesText, final String noText) {
		// The dialog work runs inside this call and result is read after it returns, so the method
		// relies on that call completing the block before returning.
		uk.co.mivotor.utils.V.g.id1986286646.INSTANCE.id1986286646(() -> {
			final ButtonType okButton = new ButtonType(yesText, ButtonBar.ButtonData.YES);
			final ButtonType cancelButton = new ButtonType(noText, ButtonBar.ButtonData.NO);

			// A read-only wrapping text area lets long text scroll instead of stretching the
			// dialog.
			final TextArea detailsArea = new TextArea(text);
			detailsArea.setEditable(false);
			detailsArea.setWrapText(true);
			detailsArea.setPrefHeight(200);
			detailsArea.setPrefWidth(500);
			detailsArea.setMaxWidth(Double.MAX_VALUE);
			detailsArea.setMaxHeight(Double.MAX_VALUE);
			// Growing in both directions lets the text area fill the grid when the dialog is
			// resized.
			GridPane.setVgrow(detailsArea, Priority.ALWAYS);
			GridPane.setHgrow(detailsArea, Priority.ALWAYS);

			final GridPane root = new GridPane();
			root.setMaxWidth(Double.MAX_VALUE);
			root.add(detailsArea, 0, 1);

			final Optional<ButtonType> answer = new uk.co.mivotor.utils.V.c.b.id1986286646(
				Alert.AlertType.CONFIRMATION, owner, title, root
			).id1986286646(okButton, cancelButton).id185793919();

			// An empty answer, such as closing the window, and the no button both give false.
			result = answer.isPresent() && answer.get() == okButton;
		});
		return result;
	}
}
