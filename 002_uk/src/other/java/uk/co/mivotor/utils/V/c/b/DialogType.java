/*
 * Lists the dialog kinds, each pairing a style id, a translated title, a JavaFX AlertType and an
 * AlertBox style; Lombok generates the four-argument constructor and getters.
 */
package uk.co.mivotor.utils.V.c.b;

import javafx.scene.control.Alert.AlertType;

import lombok.AllArgsConstructor;
import lombok.Getter;

import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import uk.co.mivotor.utils.messages.UiStrings;

@AllArgsConstructor
@Getter
public enum DialogType {

    /**
     * Titles are translated once, when the enum is initialised, so later language changes do not
     * reach them.
     */
    CONFIRM("confirm_dialog", UiStrings.translate("dialog.confirm"), AlertType.CONFIRMATION, AlertBox.CONFIRM),
    ERROR("error_dialog", UiStrings.translate("dialog.error"), AlertType.ERROR, AlertBox.ERROR),
    WARNING("warning_dialog", UiStrings.translate("dialog.warning"), AlertType.WARNING, AlertBox.WARNING),
    INFO("info_dialog", UiStrings.translate("dialog.info"), AlertType.INFORMATION, AlertBox.INFO),
    /**
     * SUCCESS shares AlertType.INFORMATION with INFO and differs only in style id and AlertBox.
     */
    SUCCESS("success_dialog", UiStrings.translate("dialog.success"), AlertType.INFORMATION, AlertBox.SUCCESS);

    private final String styleId;
    private final String title;
    private final AlertType alertType;
    private final AlertBox style;

}
