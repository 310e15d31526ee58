/*
 * Defines shared button types whose labels are looked up in Messages by key. Each one is tagged
 * with a ButtonBar.ButtonData value that a ButtonBar uses to place it. Static initializers run in
 * text order, and EXPORT and EXPORT_NO_ELLIPSIS read exportButtonData while they are being
 * initialized. For that reason, that field is declared above them.
 */
package uk.co.mivotor.utils.W.d.c;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.x.Messages;

public final class ButtonTypes {

    /**
     * Built with the one-argument constructor, so its button data is JavaFX's default, OTHER, not
     * OK_DONE.
     */
    public static final ButtonType OK = new ButtonType(Messages.getString("button.ok"));

    public static final ButtonType OK_AND_RESTART = new ButtonType(Messages.getString("button.ok_and_restart"),
        ButtonBar.ButtonData.OK_DONE);

    /**
     * LEFT places Browse on the left side of the bar, apart from the action buttons.
     */
    public static final ButtonType BROWSE = new ButtonType(Messages.getString("button.browse"),
        ButtonBar.ButtonData.LEFT);

    static {
        new ButtonType(Messages.getString("button.share"), ButtonBar.ButtonData.LEFT);
    }

    public static final ButtonType SAVE =
        new ButtonType(Messages.getString("button.save"), ButtonBar.ButtonData.OK_DONE);

    public static final ButtonType SAVE_AND_OPEN =
        new ButtonType(Messages.getString("button.save_and_open"), ButtonBar.ButtonData.OK_DONE);

    /**
     * Both export variants take their button data from this field; as declared it is OK_DONE.
     */
    private static ButtonBar.ButtonData exportButtonData = ButtonBar.ButtonData.OK_DONE;

    public static final ButtonType EXPORT =
        new ButtonType(Messages.getString("button.export"), exportButtonData);

    public static final ButtonType EXPORT_NO_ELLIPSIS = new ButtonType(Messages.getString("button.export.no_ellipsis"),
        exportButtonData);

    public static final ButtonType OK_FOR_ALL_FILES =
        new ButtonType(Messages.getString("button.okforallfiles"), ButtonBar.ButtonData.OK_DONE);

    static {
        new ButtonType(Messages.getString("button.stop"), ButtonBar.ButtonData.CANCEL_CLOSE);
    }

}
