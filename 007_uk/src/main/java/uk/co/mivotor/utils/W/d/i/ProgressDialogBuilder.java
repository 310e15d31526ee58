package uk.co.mivotor.utils.W.d.i;

import java.util.EnumSet;
import java.util.Set;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Collects the owner, title, options and cancellable of a {@link ProgressDialog} before it is
 * built. The title starts empty and the cancel button is ButtonType.CANCEL.
 */
public final class ProgressDialogBuilder {

    final Window window;
    String title = "";
    ButtonType cancelType = ButtonType.CANCEL;
    /**
     * Adding an option twice keeps one. options() returns them in enum declaration order.
     */
    final Set<ProgressOption> optionSet = EnumSet.noneOf(ProgressOption.class);
    Cancellable cancellable;

    public ProgressDialogBuilder(final Window window) {
        this.window = window;
    }

    /**
     * Makes the dialog cancellable through the given cancellable.
     */
    public final ProgressDialogBuilder onCancel(final Cancellable cancellable) {
        // A second call replaces the cancellable; CANCELLABLE is set either way.
        this.cancellable = cancellable;
        optionSet.add(ProgressOption.CANCELLABLE);
        return this;
    }

    /**
     * Shows a determinate progress bar.
     */
    public final ProgressDialogBuilder withProgressBar() {
        optionSet.add(ProgressOption.DETERMINATE);
        return this;
    }

    public final ProgressDialog build() {
        return new ProgressDialog(this);
    }

    final ProgressOption[] options() {
        // A new array on each call.
        return optionSet.toArray(new ProgressOption[0]);
    }
}
