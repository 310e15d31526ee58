/*
 * Pairs a primary button type with an ordered array of button types for a dialog's button bar. The
 * order depends on the operating system: each private builder checks SystemUtils.IS_OS_WINDOWS and
 * returns one of two arrays. The public constants are built once at class initialization, so each
 * layout keeps the order chosen for the platform the program started on. Reading these constants
 * also initializes ButtonTypes, which supplies the custom entries.
 */
package uk.co.mivotor.utils.W.d.c;

import javafx.scene.control.ButtonType;

import org.apache.commons.lang3.SystemUtils;

/**
 * Represents the different button layouts that dialogs can use
 * since Windows uses a different button order than other platforms.
 */
public final class ButtonLayout {

    /**
     * Default OK/CANCEL Button layout.
     */
    public static final ButtonLayout OK_CANCEL = new ButtonLayout(ButtonType.OK, okCancelButtons());

    /**
     * OK AND RESTART Button layout.
     */
    public static final ButtonLayout OK_AND_RESTART = new ButtonLayout(ButtonTypes.OK_AND_RESTART,
        okAndRestartButtons());

    /**
     * There are two action buttons when saving - "Save" and "Save and Open".
     */
    public static final ButtonLayout SAVE = new ButtonLayout(ButtonTypes.SAVE, saveButtons());

    static {
        new ButtonLayout(ButtonTypes.EXPORT_NO_ELLIPSIS, exportButtons());
    }

    /**
     * The button treated as the dialog's main action; it is also one of the entries in buttons.
     */
    private final ButtonType primary;
    private final ButtonType[] buttons;

    private ButtonLayout(ButtonType primary, ButtonType[] buttons) {
        this.primary = primary;
        this.buttons = buttons;
    }

    /**
     * Returns the layout's own array rather than a copy, so changing an element changes the layout
     * for every later caller.
     */
    public ButtonType[] getButtons() {
        return buttons;
    }

    public ButtonType getPrimary() {
        return primary;
    }

    /**
     * On Windows, OK comes before Cancel; elsewhere Cancel comes first.
     */
    private static ButtonType[] okCancelButtons() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new ButtonType[]{ButtonType.OK, ButtonType.CANCEL};
        }
        return new ButtonType[]{ButtonType.CANCEL, ButtonType.OK};
    }

    /**
     * Cancel is last on both platforms; only the restart action and plain OK swap places.
     */
    private static ButtonType[] okAndRestartButtons() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new ButtonType[]{ButtonTypes.OK_AND_RESTART, ButtonType.OK, ButtonType.CANCEL};
        }

        return new ButtonType[]{ButtonType.OK, ButtonTypes.OK_AND_RESTART, ButtonType.CANCEL};
    }

    /**
     * Browse stays first and Cancel stays last; only Save and Save and Open trade places between
     * the platforms.
     */
    private static ButtonType[] saveButtons() {
        // platform-specific button layout.
        if (SystemUtils.IS_OS_WINDOWS) {
            return new ButtonType[]{ButtonTypes.BROWSE, ButtonTypes.SAVE, ButtonTypes.SAVE_AND_OPEN,
                ButtonType.CANCEL};
        }

        return new ButtonType[]{ButtonTypes.BROWSE, ButtonTypes.SAVE_AND_OPEN, ButtonTypes.SAVE,
            ButtonType.CANCEL};
    }

    private static ButtonType[] exportButtons() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new ButtonType[]{ButtonTypes.EXPORT_NO_ELLIPSIS, ButtonType.CANCEL};
        }
        return new ButtonType[]{ButtonType.CANCEL, ButtonTypes.EXPORT_NO_ELLIPSIS};
    }
}
