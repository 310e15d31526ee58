/*
 * Defines shared, translated ButtonType instances whose ButtonData tells a ButtonBar where to
 * place them and how to treat them. Every label is looked up through UiStrings.translate once, in
 * declaration order, when the class is first initialized.
 */
package uk.co.mivotor.utils.bg.buttons;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.messages.UiStrings;

public final class StandardButtons {

    /**
     * Uses the one-argument constructor, so this OK carries ButtonData.OTHER rather than OK_DONE.
     */
    public static final ButtonType OK               = new ButtonType(UiStrings.translate("button.ok"));
    public static final ButtonType OK_AND_RESTART   = new ButtonType(UiStrings.translate("button.ok_and_restart"), ButtonBar.ButtonData.OK_DONE);
    public static final ButtonType BROWSE           = new ButtonType(UiStrings.translate("button.browse"), ButtonBar.ButtonData.LEFT);

    static {
        // share button is created but not kept
        new ButtonType(UiStrings.translate("button.share"), ButtonBar.ButtonData.LEFT);
    }

    public static final ButtonType SAVE             = new ButtonType(UiStrings.translate("button.save"), ButtonBar.ButtonData.OK_DONE);
    public static final ButtonType SAVE_AND_OPEN    = new ButtonType(UiStrings.translate("button.save_and_open"), ButtonBar.ButtonData.OK_DONE);
    /**
     * Must stay declared before EXPORT and EXPORT_NO_ELLIPSIS, which both read it during static
     * initialization.
     */
    private static ButtonBar.ButtonData doneData    = ButtonBar.ButtonData.OK_DONE;
    public static final ButtonType EXPORT           = new ButtonType(UiStrings.translate("button.export"), doneData);
    public static final ButtonType EXPORT_NO_ELLIPSIS = new ButtonType(UiStrings.translate("button.export.no_ellipsis"), doneData);

    static {
        // "ok for all files" button is created but not kept
        new ButtonType(UiStrings.translate("button.okforallfiles"), ButtonBar.ButtonData.OK_DONE);
    }

    /**
     * CANCEL_CLOSE makes Stop act as the cancel or close button of its bar.
     */
    public static final ButtonType STOP             = new ButtonType(UiStrings.translate("button.stop"), ButtonBar.ButtonData.CANCEL_CLOSE);
}
