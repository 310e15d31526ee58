package uk.co.mivotor.seospider.ui.files;

import java.io.File;

import seo.spider.ui.MainWindowController;
import uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter;

/**
 * The base implementation of an {@link ExtensionFilter} for files which can be dropped or loaded
 * into the SEO Spider app.
 *
 */
abstract class FileHandlerBase extends ExtensionFileFilter {
    /**
     * The extension is given to ExtensionFilter for matching, and every accepted file goes to the
     * window's openFile(File), which starts a list crawl from it.
     */
    FileHandlerBase(MainWindowController owner, String extension) {
        super(extension);
        this.owner = owner;
    }

    private final MainWindowController owner;

    @Override
    public final void handle(File file) {
        owner.openFile(file);
    }
}
