package uk.co.mivotor.utils.ui.javafx.dialogs;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.javafx.util.SpinnerUtils;

/**
 * Display dialog window to get tree level.
 */
public class TreeLevelDialog {


	/**
	 * Private constructor.
	 */
	private TreeLevelDialog() {}


	/**
	 * Show a dialog asking the user for a tree level.
	 *
	 * @param owner the parent window
	 * @param level the initial level
	 * @return the typed level
	 */
	public static Optional<Integer> showAndWait(Window owner, int level) {

		Alert alert = DialogFactory.createAlert(owner, Alert.AlertType.CONFIRMATION);
		alert.setTitle(UiStrings.translate("dialog.treelevel.title"));
		alert.setHeaderText(UiStrings.translate("dialog.treelevel.header"));

		Node textLabel = new Label(UiStrings.translate("dialog.treelevel.header"));
		Spinner<Integer> levelSpinner = new Spinner<>();
		levelSpinner.setValueFactory(
			new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 10, level));
		// Lets the user type a number, not only use the arrows.
		SpinnerUtils.makeIntegerEditable(levelSpinner);
		VBox contentBox = new VBox(10, textLabel, levelSpinner);

		// The spinner's value is read only when the input dialog is confirmed.
		return InputDialog.showAndWait(owner, UiStrings.translate("dialog.treelevel.title"), contentBox, levelSpinner::getValue);
	}




}
