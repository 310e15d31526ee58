package uk.co.mivotor.seospider.ui.files;

import seo.spider.ui.MainWindowController;

/**
 * A {@link FileHandlerBase} for txt files which can be dropped or loaded into the SEO Spider app.
 *
 */
final class TxtFileHandler extends FileHandlerBase {
    /**
     * Matches files with the txt extension and loads them through the owner window.
     */
    TxtFileHandler(MainWindowController owner) {
        super(owner, "txt");
    }
}
