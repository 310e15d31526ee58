/*
 * Marks one button of a dialog as its default or cancel button. It walks every button type on the
 * pane and sets the flag true only for the given type and false for the rest. If that type is not
 * on the pane, nothing changes, so an existing default or cancel button stays as it was.
 */
package uk.co.mivotor.utils.dialogs.support;

import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

public final class DialogButtons {

	public static <T> void setDefaultButton2(Dialog<T> dialog,
	                                         ButtonType defaultType) {
		ObservableList<ButtonType> buttonTypes = dialog.getDialogPane()
				.getButtonTypes();
		if (!buttonTypes.contains(defaultType)) {
			return;
		}
		buttonTypes.forEach(buttonType -> {
			Button button = (Button) dialog.getDialogPane()
					.lookupButton(buttonType);
			button.setDefaultButton(buttonType == defaultType);
		});
	}

	public static <T> void setCancelButton2(Dialog<T> dialog,
	                                        ButtonType cancelType) {
		ObservableList<ButtonType> buttonTypes = dialog.getDialogPane()
				.getButtonTypes();
		if (!buttonTypes.contains(cancelType)) {
			return;
		}
		buttonTypes.forEach(buttonType -> {
			Button button = (Button) dialog.getDialogPane()
					.lookupButton(buttonType);
			button.setCancelButton(buttonType == cancelType);
		});
	}
}
