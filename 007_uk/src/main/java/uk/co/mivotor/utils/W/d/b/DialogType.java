/*
 * Lists the message dialog types and, for each, the id given to the dialog, the localized title,
 * the JavaFX alert type and the DialogKind that picks the header icon and style.
 * DialogBuilder.create reads all four getters to set up a dialog.
 */
package uk.co.mivotor.utils.W.d.b;

import javafx.scene.control.Alert.AlertType;

import uk.co.mivotor.utils.W.d.b.a.DialogKind;
import uk.co.mivotor.utils.x.Messages;

/**
 * Each kind of message dialog pairs a dialog Messages, a localized title, the JavaFX alert type and the
 * icon/style kind.
 */
public enum DialogType {
    CONFIRM("confirm_dialog", "dialog.confirm", AlertType.CONFIRMATION, DialogKind.CONFIRM),
    ERROR("error_dialog", "dialog.error", AlertType.ERROR, DialogKind.ERROR),
    WARNING("warning_dialog", "dialog.warning", AlertType.WARNING, DialogKind.WARNING),
    /**
     * INFO and SUCCESS share AlertType.INFORMATION and differ only in id, title key and kind.
     */
    INFO("info_dialog", "dialog.info", AlertType.INFORMATION, DialogKind.INFO),
    SUCCESS("success_dialog", "dialog.success", AlertType.INFORMATION, DialogKind.SUCCESS);

    private final String dialogId;
    private final String title;
    private final AlertType alertType;
    private final DialogKind kind;

    DialogType(String dialogId, String titleCode, AlertType alertType, DialogKind kind) {
        this.dialogId = dialogId;
        // The title is looked up once, when the enum constants are created, and that same string
        // is returned for every later dialog.
        this.title = Messages.getString(titleCode);
        this.alertType = alertType;
        this.kind = kind;
    }

    public final String getDialogId() { return dialogId;}

    public final String getTitle() {
        return title;
    }

    public final AlertType getAlertType() {
        return alertType;
    }

    public final DialogKind getKind() {
        return kind;
    }
}
