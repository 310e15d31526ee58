/*
 * Asks the user for a tree level with a spinner limited to 0 through 10 that starts at
 * currentSelection, and returns the chosen value through InputDialogBuilder's showAndWait.
 */
package uk.co.mivotor.utils.dialogs.tree;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.c.inputdialog.InputDialogBuilder;
import uk.co.mivotor.utils.ui.fx.helpers.SpinnerHelper;
import uk.co.mivotor.utils.i18n.Messages;

public final class TreeLevelDialog {

	public static Optional<Integer> show(Window owner,
	                                     int currentSelection) {

		Label label = new Label(Messages.get("dialog.treelevel.header"));
		int start = currentSelection;
		Spinner<Integer> spinner = new Spinner<>();
		spinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 10, start));
		SpinnerHelper.configure(spinner);
		// The supplier reads the spinner's value when it is called, so the result is the value as
		// last set by the user.
		return new InputDialogBuilder<Integer>(owner,
				Messages.get("dialog.treelevel.title"),
				new VBox(10, label, spinner))
				.setResultSupplier(spinner::getValue).showAndWait();
	}

}
