package uk.co.mivotor.utils.V.c.b;

import javafx.scene.control.Alert.AlertType;

import lombok.AllArgsConstructor;
import lombok.Getter;

import uk.co.mivotor.utils.V.c.b.a.DialogStyle;
import uk.co.mivotor.utils.w.id142006137;

/**
 * Each constant bundles a style id, a localised title, the JavaFX alert type and the icon style
 * for its content.
 */
@AllArgsConstructor
@Getter
public enum DialogType {

    CONFIRM("confirm_dialog", id142006137.id1986286646("dialog.confirm"), AlertType.CONFIRMATION, DialogStyle.CONFIRM),
    ERROR("error_dialog", id142006137.id1986286646("dialog.error"), AlertType.ERROR, DialogStyle.ERROR),
    WARNING("warning_dialog", id142006137.id1986286646("dialog.warning"), AlertType.WARNING, DialogStyle.WARNING),
    INFO("info_dialog", id142006137.id1986286646("dialog.info"), AlertType.INFORMATION, DialogStyle.INFO),
    /**
     * SUCCESS reuses the INFORMATION alert type and differs from INFO only in style id, title and
     * icon.
     */
    SUCCESS("success_dialog", id142006137.id1986286646("dialog.success"), AlertType.INFORMATION, DialogStyle.SUCCESS);

    private final String styleId;
    private final String title;
    private final AlertType alertType;
    private final DialogStyle style;

}
