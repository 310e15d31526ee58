/*
 * Static helpers that show information alerts and yes/no confirmations around crawl file
 * operations, using shared alert and confirm dialogs from the utilities library. Both
 * confirmations use the product name as their title and turn the chosen button into a boolean.
 */
package seo.spider.ui;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.links.SiteUrls;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.ui.dialogs.alerts.InfoAlert;

/**
 * Shows user notifications and dialogs for file operations.
 */
public final class FileDialogs {

    /**
     * The title and message keys are decrypted at runtime and then translated. The message also
     * receives the licence URL as an argument.
     */
    public static void showNotice(Window owner) {
        InfoAlert.show(
                owner,
                Messages.translate(AesGcmCipher.decrypt("fsiI8Wl5zWhfx5wKfQRp5qIJI8yKkhlhwdsjeFRSEMSHvcYYe+MFeH7yTMMJehLqUV0pff+mpPS9bQATWZA2")),
                Messages.translate(AesGcmCipher.decrypt("tgvZ5ajWP8fcyKFGZNGs07E5ao+tz1VHEEDGVGXpv6NB084tBPMr1l064e2pjkKIP5GHAolXgAzoJI3qw436rSo="), SiteUrls.getLicenceUrl()));
    }

    /**
     * The message is given the database file extension with a leading dot, plus the storage mode
     * menu path. A different menu path key is used on macOS.
     */
    public static void showDbCrawlImportNotice(Window owner) {
        InfoAlert.show(
                owner,
                Messages.translate("dialog.fileop.dbcrawlimport.title"),
                Messages.translate("dialog.fileop.dbcrawlimport.message", "." + SpiderFileType.DB.getExtension(), Messages.translate(SystemUtils.IS_OS_MAC ? "menu.path.storagemode.mac" : "menu.path.storagemode")));
    }

    public static void showCorruptedNotice(Window owner) {
        AlertDialogs2.showAndWait(
                owner,
                Messages.translate("dialog.fileop.corrupted.title"),
                Messages.translate("dialog.fileop.corrupted.message"));
    }

    public static boolean confirmOverwrite(Window window) {
        Optional<ButtonType> answer = ConfirmDialog.show(window,
                ProjectProperties.getInstance().getProductName(),
                Messages.translate("dialog.fileop.overwritecrawl.message"),
                ButtonType.YES,
                ButtonType.NO);
        // Only YES yields true; closing the dialog without an answer is treated the same as NO.
        return answer.isPresent() && answer.get() == ButtonType.YES;
    }

    /**
     * Ask for confirmation of user operation.
     *
     * @param owner   the window to use as parent for dialog
     * @param message the question to ask from user
     * @return true, if user confirmed action (and false otherwise)
     */
    public static boolean confirm(Window owner, String message) {
        // Works like confirmOverwrite, but asks the caller's question instead of a fixed overwrite
        // message.
        Optional<ButtonType> answer = ConfirmDialog.show(owner,
                ProjectProperties.getInstance().getProductName(),
                message,
                ButtonType.YES,
                ButtonType.NO);
        return answer.isPresent() && answer.get() == ButtonType.YES;
    }
}
