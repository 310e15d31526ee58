package uk.co.mivotor.utils.dialog.progress;

import java.util.EnumSet;
import java.util.Set;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Collects the owner, title, options and cancel action of a {@link ProgressDialog} before it is
 * built. The title starts empty and the cancel button is ButtonType.CANCEL until a button is
 * given.
 */
public final class ProgressDialogBuilder
{
    final Window window;
    String title = "";
    ButtonType cancelButtonType = ButtonType.CANCEL;
    /**
     * EnumSet ignores repeated adds and iterates in enum declaration order, so options() gives
     * each option once, in the same order whatever order the builder calls came in.
     */
    final Set<ProgressDialogOption> optionSet = EnumSet.noneOf(ProgressDialogOption.class);
    Cancellable cancellable;

    public ProgressDialogBuilder(final Window window)
    {
        this.window = window;
    }

    public ProgressDialogBuilder title(final String title)
    {
        this.title = title;
        return this;
    }

    /**
     * The given button replaces the cancel button, and pressing it runs the action.
     */
    public ProgressDialogBuilder addButton(final ButtonType buttonType, final Cancellable action)
    {
        this.cancelButtonType = buttonType;
        return onCancel(action);
    }

    /**
     * A later call replaces the earlier action, and CANCELLABLE stays set. The button type is left
     * as it is, so a button given to addButton before this call is kept.
     */
    public ProgressDialogBuilder onCancel(final Cancellable action)
    {
        this.cancellable = action;
        optionSet.add(ProgressDialogOption.CANCELLABLE);
        return this;
    }

    public ProgressDialogBuilder withProgressBar()
    {
        optionSet.add(ProgressDialogOption.DETERMINATE);
        return this;
    }

    public ProgressDialogBuilder withConfirmButton()
    {
        optionSet.add(ProgressDialogOption.CONFIRMABLE);
        return this;
    }

    public ProgressDialog build()
    {
        return new ProgressDialog(this);
    }

    ProgressDialogOption[] options()
    {
        // The array is sized from the set, so it is empty when no option was chosen.
        return optionSet.toArray(new ProgressDialogOption[0]);
    }
}
