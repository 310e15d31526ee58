/*
 * Asks the user to accept the EULA in a JavaFX confirmation dialog. The dialog has a read-only,
 * wrapping text area of preferred size 500×400 and custom accept and decline buttons. The dialog
 * runs through JavaFXExecutor, and the answer is passed back through the accepted field.
 */
package uk.co.mivotor.utils.eula;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;

public class JavaFxEulaUI implements EulaCheckerUI {

	private   final Window  owner;

	/**
	 * Set inside the executed block and returned afterwards, so the returned value holds only when
	 * executeNow has run the block to completion before returning.
	 */
	private boolean accepted;

	public JavaFxEulaUI(Window owner) {
		this.owner = owner;
	}

	@Override
	public boolean askThemToAccept(String title, String text, String yesText, String noText) {
		JavaFXExecutor.INSTANCE.executeNow(() -> {
			ButtonType buttonTypeZero = new ButtonType(yesText, ButtonBar.ButtonData.YES);
			ButtonType buttonTypeOne  = new ButtonType(noText, ButtonBar.ButtonData.NO);
			Alert warning = new Alert(Alert.AlertType.CONFIRMATION);
			warning.setResizable(true);
			warning.initOwner(owner);
			warning.setTitle(title);
			warning.setHeaderText(null);
			warning.getDialogPane().getButtonTypes().setAll(buttonTypeZero, buttonTypeOne);
			TextArea t = new TextArea(text);
			t.setEditable(false);
			t.setWrapText(true);
			t.setPrefHeight(400);
			t.setPrefWidth(500);
			// The ID lets the text area be found by lookup, for example from stylesheets or tests.
			t.setId("eula_dialog");

			t.setMaxWidth(Double.MAX_VALUE);
			t.setMaxHeight(Double.MAX_VALUE);

			GridPane.setVgrow(t, Priority.ALWAYS);
			GridPane.setHgrow(t, Priority.ALWAYS);

			GridPane expContent = new GridPane();
			expContent.setMaxWidth(Double.MAX_VALUE);
			expContent.add(t, 0, 1);

			warning.getDialogPane().setContent(expContent);
			Optional<ButtonType> button = warning.showAndWait();
			// True only if the accept button closed the dialog. Closing the window any other way
			// gives an empty Optional and false.
			accepted = button.isPresent() && button.get().equals(buttonTypeZero);
		});
		return accepted;
	}
}
