/*
 * Shows a modal update prompt and turns the user's choice into one of two callbacks. The body
 * depends on pIsOutdated. An outdated install gets an error banner, a message naming the app, and
 * the version text with its history link. Otherwise, an info box carries either the alpha text or
 * the release/beta version text. showAndWait blocks until the dialog closes. After that, any
 * chosen button clears the crash checker's force-update flag before the install or later callback
 * runs.
 */
package uk.co.mivotor.utils.appupdater;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.crashchecker.AbstractCrashChecker;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.dialogs.SFDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;
import uk.co.mivotor.utils.ui.dialogs.alerts.BasicAlertType;
import uk.co.mivotor.utils.ui.dialogs.alerts.alert_box.AlertBox;
import uk.co.mivotor.utils.ui.dialogs.util.DialogUtils;
import uk.co.mivotor.utils.ui.javafx.util.TextFlowUtils;
import uk.co.mivotor.utils.updatechecker.UpdateCheckerConfig;
import uk.co.mivotor.utils.updatechecker.UpdateInfo;

/**
 * Dialog to notify user that update to newer version is available.
 */
final class UpdateCheckDialog
{
	static void show(boolean pIsOutdated, Window pParentWindow, UpdateCheckerConfig config,
		UpdateInfo pUpdateInfo, Callback pInstallCallback, Callback pLaterCallback)
	{
		// The CANCEL_CLOSE data marks this as the dismiss button; setCancelButton below also binds
		// it as the dialog's cancel button.
		ButtonType laterButtonType = new ButtonType(
			UtilsKeys.getString("update_check_dialog.remind_me_later_button"),
			ButtonBar.ButtonData.CANCEL_CLOSE);
		ButtonType updateButtonType = new ButtonType(UtilsKeys.getString("update_check_dialog.install_update_button"));

		Node content;
		if (pIsOutdated)
		{
			String currentVersion = pUpdateInfo.currentVersion();
			String newVersion = pUpdateInfo.newVersion();

			// Spacing of 10 between the three stacked messages.
			VBox vbox = new VBox(10.0);
			String versionHistoryLink = config.getVersionHistoryLink(newVersion);

			vbox.getChildren().add(AlertBox.create(
					AlertBox.Type.ERROR, UtilsKeys.getString("crashed.outdated.header")));

			vbox.getChildren().add(TextFlowUtils.createFromHtml(UtilsKeys.getCompoundString(
					"crashed.outdated.message", config.systemInfo().getApplicationName())));

			vbox.getChildren().add(TextFlowUtils.createFromHtml(UtilsKeys.getCompoundString(
				"update_check_dialog.release_or_beta_version.content",
				newVersion, currentVersion,	versionHistoryLink)));

			content = vbox;
		}
		else
		{
			String currentVersion = pUpdateInfo.currentVersion();
			String newVersion = pUpdateInfo.newVersion();

			String content2;
			// Alpha updates get a fixed text without version numbers or a history link.
			if (pUpdateInfo.updateType() == UpdateInfo.UpdateType.UPDATE_TYPE_ALPHA)
				content2 = UtilsKeys.getString("update_check_dialog.alpha_version.content");
			else
				content2 =UtilsKeys.getCompoundString(
					"update_check_dialog.release_or_beta_version.content",
					newVersion, currentVersion,
					config.getVersionHistoryLink(newVersion));

			content = AlertBox.create(
				AlertBox.Type.INFO,
				UtilsKeys.getCompoundString("update_check_dialog.release_or_beta_version.header", config.systemInfo().getApplicationName()),
				content2);
		}

		SFDialog alert = new AlertBuilder(Alert.AlertType.INFORMATION, pParentWindow,
			UtilsKeys.getString("update_check_dialog.title"),
			content)
			.id(BasicAlertType.SUCCESS.getId())
			.buttonTypes(laterButtonType, updateButtonType)
			.defaultButton(updateButtonType)
			.build();
		DialogUtils.setCancelButton(alert.getDialog(), laterButtonType);

		// Empty when the dialog closes without a button result; in that case neither callback runs
		// and the force-update flag stays set.
		Optional<ButtonType> userReply = alert.showAndWait();

		userReply.ifPresent(buttonType ->
		{
			// Clear crash checker force update flag, because we got update options from user anyway.
			AbstractCrashChecker.clearForceUpdate();

			// Compared by identity with the instance created above; any other button, including
			// the later button, leads to the later callback.
			if (buttonType == updateButtonType)
			{
				UserEventLogger.logUserClick("Install update");
				pInstallCallback.call();
			}
			else
			{
				UserEventLogger.logUserClick("Remind me later");
				pLaterCallback.call();
			}
		});
	}

}
