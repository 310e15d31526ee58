package uk.co.mivotor.seospider.ui.files;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.MainWindowController;

/**
 * A {@link SpreadsheetFileHandler} for xlsx files which can be dropped or loaded into the SEO Spider app.
 */
final class XlsxFileHandler extends SpreadsheetFileHandler {
    /**
     * Matches files with the xlsx extension and sends them to the shared spreadsheet handling.
     */
    XlsxFileHandler(MainWindowController owner, SpiderConfig config) {
        super(owner, config, "xlsx");
    }
}
