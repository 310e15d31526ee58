package uk.co.mivotor.utils.ui.treelevel;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

public final class TreeLevelDialog {

    /**
     * Opens a spinner value picking dialog to choose tree level.
     *
     * @param parent parent window of the tree level dialog
     * @param defaultLevel default tree level value
     * @return chosen value of tree layering;
     * empty object if user closed or cancelled the dialog
     */
    public static Optional<Integer> chooseTreeLevel(Window parent,
                                                    int defaultLevel) {
        Label descriptionLabel = new Label(
                UiStrings.translate("dialog.treelevel.header"));
        Spinner<Integer> treeLevel = new Spinner<>();
        // Range is 0 to 10 inclusive; IntegerSpinnerValueFactory clamps an out-of-range
        // defaultLevel, e.g. 15 starts at 10.
        treeLevel.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(
                0, 10, defaultLevel));
        // Lets typed text be taken as the spinner value instead of only arrow presses.
        SpinnerFormatting.setupIntegerSpinner(treeLevel);
        return new InputDialogBuilder<Integer>(
                parent,
                UiStrings.translate("dialog.treelevel.title"),
                new VBox(10, descriptionLabel, treeLevel))
                .setResultSupplier(treeLevel::getValue)
                .showAndWait();
    }
}
