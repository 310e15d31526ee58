package seo.spider.ui;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.urls.WebsiteUrls;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.fx.controls.dialogs.Alerts;
import uk.co.mivotor.utils.fx.controls.dialogs.ConfirmDialog;
import uk.co.mivotor.utils.fx.controls.dialogs.Questions;
import uk.co.mivotor.utils.text.TextResolver;

/**
 * Factory for dialogs used in file operations such as save/load/import.
 */
public final class FileOperationDialogs {

    /**
     * Shows an error dialog.
     *
     * @param window window we pop the dialog up over, used for positioning
     */
    public static void showStorageError(final Window window) {
        final String title = Messages.get(
                TextResolver.resolve(""));
        final String message = Messages.format(
                TextResolver.resolve(""), WebsiteUrls.getLicenceUrl());
        Alerts.showError(window, title, message);
    }

    /**
     * Shows a dialog about importing a database crawl file.
     *
     * @param window window we pop the dialog up over, used for positioning
     */
    public static void showDbImportInfo(final Window window) {
        final String title = Messages.get("dialog.fileop.dbcrawlimport.title");
        final String message = Messages.format(
                "dialog.fileop.dbcrawlimport.message",
                "." + SaveFormat.DB.getExtension(),
                Messages.get(SystemUtils.IS_OS_MAC ?
                        "menu.path.storagemode.mac" :
                        "menu.path.storagemode"));
        Alerts.showError(window, title, message);
    }

    /**
     * Shows an error dialog for importing corrupted/invalid crawl file.
     *
     * @param window window we pop the dialog up over, used for positioning
     */
    public static void showCorruptedFileError(final Window window) {
        final String title = Messages.get(
                "dialog.fileop.corrupted.title");
        final String message = Messages.get(
                "dialog.fileop.corrupted.message");
        ConfirmDialog.show(window, title, message);
    }


    /**
     * Shows yes/no dialog asking user if they want to overwrite existing crawl
     * @param window window we pop the dialog up over, used for positioning
     * @return true if user wants to overwrite
     */
    public static boolean confirmOverwriteCrawl(final Window window) {

        final Optional<ButtonType> result = Questions.ask(
                window, BuildInfoProvider.current().getName(),
                Messages.get("dialog.fileop.overwritecrawl.message"),
                ButtonType.YES, ButtonType.NO);

        return (result.isPresent() && result.get() == ButtonType.YES);
    }

    /**
     * Shows yes/no dialog with the given message
     * @param window window we pop the dialog up over, used for positioning
     * @param message message to show
     * @return true if user answered yes
     */
    public static boolean confirm(final Window window, final String message) {
        final Optional<ButtonType> result = Questions.ask(
                window, BuildInfoProvider.current().getName(), message,
                ButtonType.YES, ButtonType.NO);
        return (result.isPresent() && result.get() == ButtonType.YES);
    }
}
