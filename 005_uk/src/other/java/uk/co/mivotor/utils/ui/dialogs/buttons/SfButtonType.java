package uk.co.mivotor.utils.ui.dialogs.buttons;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import uk.co.mivotor.utils.i18n.UtilsKeys;

/** Utility class for creating Screaming Frog specific {@code ButtonType}. */
public final class SfButtonType {

    /** A non default OK button type. */
    public static final ButtonType NON_DEFAULT_OK =
            new ButtonType(UtilsKeys.getString("button.ok"));

    /** A default button type for dialogs with CANCEL and this OK out of it. */
    public static final ButtonType OK_RESTART =
            new ButtonType(UtilsKeys.getString("button.ok_and_restart"), ButtonBar.ButtonData.OK_DONE);

    /** A non default browse button type. */
    public static final ButtonType BROWSE =
            new ButtonType(UtilsKeys.getString("button.browse"), ButtonBar.ButtonData.LEFT);

    /** A typical default Save button type. */
    public static final ButtonType SAVE = new ButtonType(UtilsKeys.getString("button.save"), ButtonBar.ButtonData.OK_DONE);

    /** A typical default Save and Open button type. */
    public static final ButtonType SAVE_OPEN =
            new ButtonType(UtilsKeys.getString("button.save_and_open"), ButtonBar.ButtonData.OK_DONE);

    /** The button data for the default Export button. */
    public static final ButtonBar.ButtonData EXPORT_BUTTON_DATA = ButtonBar.ButtonData.OK_DONE;

    /** A typical default Export button type. */
    public static final ButtonType EXPORT_BUTTON =
            new ButtonType(UtilsKeys.getString("button.export"), EXPORT_BUTTON_DATA);

    /**
     * Holds constants only. The labels are read from UtilsKeys once, when the class loads.
     */
    private SfButtonType() {}
}
