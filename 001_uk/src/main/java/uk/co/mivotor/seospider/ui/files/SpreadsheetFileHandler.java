/*
 * Sends a dropped or loaded spreadsheet to one of two window actions. Files in which a
 * SerpRowParser finds headings go to saveFile, and all others go to openFile. Subclasses only
 * supply the extension, and the config gives the maximum URL length the parser is built with.
 */
package uk.co.mivotor.seospider.ui.files;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

import seo.spider.config.SpiderConfig;
import seo.spider.io.SerpRowParser;
import seo.spider.ui.MainWindowController;
import uk.co.mivotor.utils.ui.dnd.ExtensionFileFilter;

/**
 * The base implementation of an {@link ExtensionFilter} for spreadsheet files which can be dropped
 * or loaded into the SEO Spider app, either as a SERP file or in list mode.
 */
abstract class SpreadsheetFileHandler extends ExtensionFileFilter {
    SpreadsheetFileHandler(MainWindowController handler, SpiderConfig config, String extension) {
        super(extension);
        this.handler = handler;
        this.config = config;
    }

    private static final Logger logger = LogManager.getLogger(SpreadsheetFileHandler.class);

    private final MainWindowController handler;
    private final SpiderConfig config;

    @Override
    public final void handle(File file) {
        if (isSerpFile(file)) {
            handler.saveFile(file);
        } else {
            handler.openFile(file);
        }
    }

    private boolean isSerpFile(File file) {
        boolean result = false;

        // A new parser is built for each check, reading the crawl config's current max URL length
        // at that moment.
        SerpRowParser parser = new SerpRowParser(file, config.getCrawlConfig().getMaxUrlLength());
        try {
            if (parser.hasHeadings()) {
                result = true;
            }
        } catch (InvalidFormatException | IOException ex) {
            // The exception is swallowed so result stays false, and handle then sends the file to
            // openFile instead of failing the drop.
            logger.warn("Failed to check if file is a SERP file, defaulting to list mode " + ex, ex);
        }

        return result;
    }

}
