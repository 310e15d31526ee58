package uk.co.mivotor.seospider.ui.files;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.MainWindowController;

/**
 * A {@link SpreadsheetFileHandler} for csv files which can be dropped or loaded into the SEO Spider app.
 */
final class CsvFileHandler extends SpreadsheetFileHandler {
    /**
     * Matches files with the csv extension and sends them to the shared spreadsheet handling.
     */
    CsvFileHandler(MainWindowController owner, SpiderConfig config) {
        super(owner, config, "csv");
    }
}
