/*
 * Sets up file-open and bulk-export handling for the main window. Files with either save format's
 * extension are loaded on the JavaFX thread, and the bulk-export menu is hooked into the given
 * menus with the controller's state refresh as its callback.
 */
package seo.spider.ui;

import java.util.Arrays;

import javafx.application.Platform;
import seo.spider.ui.menu.MainMenuBar;
import uk.co.mivotor.utils.ui.licence.BulkExport;

public final class ExportActions {

    public static void exportAll(final MainMenuBar mb, final MainWindowController controller) {
        FileOpenHandler.setOpenFileHandler(
                Arrays.asList(SaveFormat.DB.getExtension(), SaveFormat.NORMAL.getExtension()),
                file -> Platform.runLater(() -> controller.loadFile(file, () -> {
                })));
        BulkExport.export(mb.getMenuBar(),
                mb.getUtilsMenu(),
                mb.getCrawlMenu().getItems(),
                controller::refreshState);
    }
}
