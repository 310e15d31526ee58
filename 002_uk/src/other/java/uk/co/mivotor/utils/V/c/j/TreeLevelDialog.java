/*
 * Shows a dialog with a label and an integer spinner and returns the spinner's value, wrapped in
 * an Optional, as the dialog result.
 */
package uk.co.mivotor.utils.V.c.j;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.V.g.b.id499292051;
import uk.co.mivotor.utils.w.id142006137;

/**
 * A dialog for choosing a tree level between 0 and 10.
 */
public final class TreeLevelDialog
{
    public static Optional<Integer> show(Window window, int initial)
    {
        Label message = new Label(id142006137.id1986286646("dialog.treelevel.header"));

        Spinner<Integer> spinner = new Spinner<>();
        // The bounds are 0 and 10 inclusive, and this constructor steps by 1.
        spinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 10, initial));
        id499292051.id1986286646(spinner);

        // spinner::getValue is passed as a reference, so the value is read when that reference is
        // called and not when the dialog is built.
        return new uk.co.mivotor.utils.V.c.g.id1986286646<Integer>(window, id142006137.id1986286646("dialog.treelevel.title"), new VBox(10, message, spinner))
                .id1986286646(spinner::getValue)
                .id142006137();
    }
}
