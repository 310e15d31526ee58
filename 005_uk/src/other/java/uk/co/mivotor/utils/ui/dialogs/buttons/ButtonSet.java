package uk.co.mivotor.utils.ui.dialogs.buttons;

import javafx.scene.control.ButtonType;

import org.apache.commons.lang3.SystemUtils;

/** Utility for creating sets of {@code ButtonType} elements. */
public final class ButtonSet {

    /** Button set for dialogs where there is a cancellable config. */
    public static final ButtonSet CANCELLABLE_CONFIG =
            new ButtonSet(
                    ButtonType.OK,
                    SystemUtils.IS_OS_WINDOWS
                            ? new ButtonType[] {ButtonType.OK, ButtonType.CANCEL}
                            : new ButtonType[] {ButtonType.CANCEL, ButtonType.OK});

    /**
     * Button set for dialogs where there is a cancellable config but allow the config to be
     * restarted before using it.
     */
    public static final ButtonSet RESTARTABLE_CONFIG =
            new ButtonSet(
                    SfButtonType.OK_RESTART,
                    SystemUtils.IS_OS_WINDOWS
                            ? new ButtonType[] {
                                SfButtonType.OK_RESTART, ButtonType.OK, ButtonType.CANCEL
                            }
                            : new ButtonType[] {
                                ButtonType.OK, SfButtonType.OK_RESTART, ButtonType.CANCEL
                            });

    /**
     * Save is the default button. Browse comes first and Cancel last on every OS. Windows puts
     * Save before Save and Open, and other systems swap the two.
     */
    public static final ButtonSet EXPORT_FILE =
            new ButtonSet(
                    SfButtonType.SAVE,
                    SystemUtils.IS_OS_WINDOWS
                            ? new ButtonType[] {
                                SfButtonType.BROWSE,
                                SfButtonType.SAVE,
                                SfButtonType.SAVE_OPEN,
                                ButtonType.CANCEL
                            }
                            : new ButtonType[] {
                                SfButtonType.BROWSE,
                                SfButtonType.SAVE_OPEN,
                                SfButtonType.SAVE,
                                ButtonType.CANCEL
                            });

    /**
     * The button meant to be the dialog default. It is always one of the entries in buttonTypes.
     */
    private final ButtonType defaultButtonOverride;
    /**
     * The order is the display order and differs by OS: Windows puts the confirming button before
     * Cancel, other systems after it.
     */
    private final ButtonType[] buttonTypes;

    private ButtonSet(ButtonType defaultButtonOverride, ButtonType[] buttonTypes) {
        this.defaultButtonOverride = defaultButtonOverride;
        this.buttonTypes = buttonTypes;
    }

    /**
     * Returns an array of {@code ButtonType} elements for this button set.
     *
     * @return array of {@code ButtonType} for this button set
     */
    public final ButtonType[] getButtonTypes() {
        // This is the set's own array, not a copy, so writing to it changes the shared constant
        // for every dialog that uses it.
        return buttonTypes;
    }

    /**
     * Returns the ButtonType that is used to override the default if set.
     *
     * @return the ButtonType to override the default if set
     */
    public final ButtonType getDefaultButtonOverride() {
        return defaultButtonOverride;
    }
}
