/*
 * Fixed set of basic alert kinds. Each pairs an id, a translated window title, the JavaFX alert
 * type and an AlertBox type, and the getters expose those four values unchanged.
 */
package uk.co.mivotor.utils.ui.dialogs.alerts;

import javafx.scene.control.Alert.AlertType;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;

public enum BasicAlertType {

	CONFIRM(
		"confirm_dialog",
		"dialog.confirm",
		AlertType.CONFIRMATION,
		AlertBox.Type.CONFIRM
	),
	ERROR(
		"error_dialog",
		"dialog.error",
		AlertType.ERROR,
		AlertBox.Type.ERROR
	),
	WARNING(
		"warning_dialog",
		"dialog.warning",
		AlertType.WARNING,
		AlertBox.Type.WARNING
	),
	INFO(
		"info_dialog",
		"dialog.info",
		AlertType.INFORMATION,
		AlertBox.Type.INFO
	),
	/**
	 * SUCCESS shares JavaFX's INFORMATION type with INFO and differs only by id, title key and
	 * AlertBox type.
	 */
	SUCCESS(
		"success_dialog",
		"dialog.success",
		AlertType.INFORMATION,
		AlertBox.Type.SUCCESS
	);

	private final String id;
	private final AlertType javaFxType;
	private final AlertBox.Type alertBoxType;
	private final String windowTitle;

	BasicAlertType(final String id, final String windowTitleKey, final AlertType javaFxType,
		final AlertBox.Type alertBoxType) {
		this.id = id;
		// Translated once, when the enum class initialises, so a later change of UI language does
		// not reach these stored titles.
		this.windowTitle = UiStrings.translate(windowTitleKey);
		this.javaFxType = javaFxType;
		this.alertBoxType = alertBoxType;
	}

	public final String getId() {
		return id;
	}

	public final String getWindowTitle() {
		return windowTitle;
	}

	public final AlertType getJavaFXType() {
		return javaFxType;
	}

	public final AlertBox.Type getAlertBoxType() {
		return alertBoxType;
	}

}
