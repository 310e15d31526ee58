/*
 * Shows a resizable confirmation dialog with a read-only, wrapping message area and custom yes and
 * no buttons. It returns whether yes was chosen. The dialog is built and shown through
 * JavaFXExecutor, and the answer comes back through the accepted field.
 */
package uk.co.mivotor.utils.diskspace;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

public class DiskSpaceCheckerUI {

	private final Window owner;

	/**
	 * Written inside the executed block and read after executeNow returns, so the result only
	 * reflects this dialog if the block has finished by then.
	 */
	private boolean accepted;

	public DiskSpaceCheckerUI(Window owner) {
		this.owner = owner;
	}

	public boolean show(String title, String message, String yesText, String noText) {
		JavaFXExecutor.INSTANCE.executeNow(() -> {
			ButtonType buttonTypeZero = new ButtonType(yesText, ButtonBar.ButtonData.YES);
			ButtonType buttonTypeOne = new ButtonType(noText, ButtonBar.ButtonData.NO);
			Alert warning = new Alert(Alert.AlertType.CONFIRMATION);
			warning.setResizable(true);
			warning.initOwner(owner);
			warning.setTitle(title);
			warning.setHeaderText(null);
			// Replaces the default buttons, so only these two can close the dialog with a choice.
			warning.getDialogPane().getButtonTypes().setAll(buttonTypeZero, buttonTypeOne);
			TextArea text = new TextArea(message);
			text.setEditable(false);
			text.setWrapText(true);
			text.setPrefHeight(200);
			text.setPrefWidth(500);
			text.setMaxWidth(Double.MAX_VALUE);
			text.setMaxHeight(Double.MAX_VALUE);
			GridPane.setVgrow(text, Priority.ALWAYS);
			GridPane.setHgrow(text, Priority.ALWAYS);
			GridPane expContent = new GridPane();
			expContent.setMaxWidth(Double.MAX_VALUE);
			// Placed in a GridPane with grow set to ALWAYS, so the text area fills the dialog when
			// it is resized.
			expContent.add(text, 0, 1);
			warning.getDialogPane().setContent(expContent);
			Optional<ButtonType> button = warning.showAndWait();
			// Closing the dialog without a button gives an empty Optional, which counts as not
			// accepted. Comparing by identity works because the same ButtonType instance is
			// returned.
			accepted = button.isPresent() && button.get() == buttonTypeZero;
		});
		return accepted;
	}
}
