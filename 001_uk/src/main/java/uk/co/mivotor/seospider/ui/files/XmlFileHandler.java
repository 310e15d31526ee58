package uk.co.mivotor.seospider.ui.files;

import seo.spider.ui.MainWindowController;

/**
 * A {@link FileHandlerBase} for xml files which can be dropped or loaded into the SEO Spider app.
 *
 */
final class XmlFileHandler extends FileHandlerBase {
    /**
     * Matches files with the xml extension and loads them through the owner window.
     */
    XmlFileHandler(MainWindowController owner) {
        super(owner, "xml");
    }
}
