package uk.co.mivotor.seospider.ui.files;

import java.io.File;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderFileType;
import uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter;

/**
 * A specific {@link ExtensionFilter} for the 'normal' file format.
 */
final class NormalFileHandler extends ExtensionFileFilter {
    /**
     * Uses the extension declared by SpiderFileType.NORMAL, so it always matches the extension that
     * format defines.
     */
    NormalFileHandler(MainWindowController owner) {
        super(SpiderFileType.NORMAL.getExtension());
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
