/*
 * Pairs each dialog's default button with the full set of buttons to show, choosing the order once
 * at class load from SystemUtils.IS_OS_WINDOWS. Windows and other systems get different orders;
 * for example, OK_CANCEL is [OK, CANCEL] on Windows and [CANCEL, OK] elsewhere. The constructor is
 * private, so only the constants below exist. In each of them the primary button also appears in
 * its array on both platforms.
 */
package uk.co.mivotor.utils.bg.buttons;

import javafx.scene.control.ButtonType;

import org.apache.commons.lang3.SystemUtils;

public final class DialogButtons {

    private final ButtonType        primary;
    /**
     * Display order of the buttons. getButtons hands out this same array, so every caller shares
     * it with all other users of the constant and must not reorder or overwrite it.
     */
    private final ButtonType[]      buttons;

    private DialogButtons(final ButtonType primary, final ButtonType[] buttons) {
        this.primary = primary;
        this.buttons = buttons;
    }

    public final ButtonType[] getButtons() { return this.buttons; }
    public final ButtonType   getPrimary() { return this.primary; }

    public static final DialogButtons OK_CANCEL =
        new DialogButtons(ButtonType.OK,
                          SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{ButtonType.OK, ButtonType.CANCEL} : new ButtonType[]{ButtonType.CANCEL, ButtonType.OK});

    /**
     * On Windows the restart button leads, while elsewhere plain OK leads; Cancel stays last in
     * both orders.
     */
    public static final DialogButtons RESTART_OK_CANCEL =
        new DialogButtons(StandardButtons.OK_AND_RESTART,
                          SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{StandardButtons.OK_AND_RESTART, ButtonType.OK, ButtonType.CANCEL} : new ButtonType[]{ButtonType.OK, StandardButtons.OK_AND_RESTART, ButtonType.CANCEL});

    public static final DialogButtons SAVE_OPTIONS =
        new DialogButtons(StandardButtons.SAVE,
                          SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{StandardButtons.BROWSE,
                                                                       StandardButtons.SAVE,
                                                                       StandardButtons.SAVE_AND_OPEN,
                                                                       ButtonType.CANCEL } : new ButtonType[]{StandardButtons.BROWSE,
                                                                                                              StandardButtons.SAVE_AND_OPEN,
                                                                                                              StandardButtons.SAVE,
                                                                                                              ButtonType.CANCEL});

    public static final DialogButtons EXPORT_CANCEL =
        new DialogButtons(StandardButtons.EXPORT_NO_ELLIPSIS,
                          SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{StandardButtons.EXPORT_NO_ELLIPSIS, ButtonType.CANCEL} : new ButtonType[]{ButtonType.CANCEL, StandardButtons.EXPORT_NO_ELLIPSIS});

    public static final DialogButtons EXPORT_OK_CANCEL =
        new DialogButtons(StandardButtons.EXPORT,
                          SystemUtils.IS_OS_WINDOWS ? new ButtonType[]{StandardButtons.EXPORT, ButtonType.OK, ButtonType.CANCEL} : new ButtonType[]{ButtonType.CANCEL, ButtonType.OK, StandardButtons.EXPORT});
}
