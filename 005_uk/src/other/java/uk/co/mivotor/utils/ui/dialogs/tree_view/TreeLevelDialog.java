/*
 * Asks the user to pick a tree depth with an editable integer spinner and returns the chosen
 * value. The spinner starts at the caller's current level, and the input dialog builder converts
 * the spinner's value into the Optional result once the dialog closes.
 */
package uk.co.mivotor.utils.ui.dialogs.tree_view;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.input.InputDialogBuilder;
import uk.co.mivotor.utils.ui.javafx.util.SpinnerUtils;

public final class TreeLevelDialog {

  private TreeLevelDialog() {
    // Do nothing
  }

  public static Optional<Integer> showAndWait(Window parentWindow, int treeLevel) {
    Label headerLabel = new Label(UtilsKeys.getString("dialog.treelevel.header"));
    // Upper bound for the spinner; with a lower bound of 0 the user can pick any of eleven levels.
    int maxTreeLevel = 10;
    Spinner<Integer> spinner = new Spinner<>();
    spinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(0, maxTreeLevel, treeLevel));
    // Lets the user type a number directly as well as using the arrows.
    SpinnerUtils.makeIntegerEditable(spinner);

    // The converter reads the spinner value at close time, so a level typed in counts as well as
    // one set with the arrows.
    return new InputDialogBuilder<>(parentWindow,
                                    UtilsKeys.getString("dialog.treelevel.title"),
                                    new VBox(10, headerLabel, spinner)).resultConverter(spinner::getValue)
        .showAndWait();
  }
}
