package uk.co.mivotor.seospider.ui.files;

import java.io.File;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderFileType;
import uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter;

/**
 * A specific {@link ExtensionFilter} for the 'database' file format.
 */
final class DbFileHandler extends ExtensionFileFilter {
    /**
     * Uses the extension declared by SpiderFileType.DB, so it always matches the extension that format
     * defines.
     */
    DbFileHandler(MainWindowController owner) {
        super(SpiderFileType.DB.getExtension());
        this.owner = owner;
    }

    private final MainWindowController owner;

    @Override
    public final void handle(File file) {
        // The completion callback passed in is empty, so nothing runs after the file opens.
        owner.openFile(file, () -> {
        });
    }
}
