package uk.co.mivotor.seospider.ui.files;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.MainWindowController;

/**
 * A {@link SpreadsheetFileHandler} for excel files which can be dropped or loaded into the SEO Spider app.
 */
final class XlsFileHandler extends SpreadsheetFileHandler {
    /**
     * Matches files with the xls extension and sends them to the shared spreadsheet handling.
     */
    XlsFileHandler(MainWindowController owner, SpiderConfig config) {
        super(owner, config, "xls");
    }
}
