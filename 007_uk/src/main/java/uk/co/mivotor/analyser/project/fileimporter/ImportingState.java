/*
 * On entry, rewinds the shared iterator so the import starts at the first file, then imports every
 * file in the list. Afterwards it logs the list, the elapsed time and the file count.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public class ImportingState extends AbstractImportState {
    private static final Logger LOGGER = LogManager.getLogger(ImportingState.class);

    public ImportingState(ImporterContext context) {
        super("ImportingState", context);
    }

    @Override
    public void enter() {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        this.context.getFileList().resetIterator();
        LogFileImporter importer = new LogFileImporter(this.context);
        importer.importAllFiles();
        LOGGER.debug(this.context.getFileList());
        LOGGER.info("Total time to import {}, num files {}", stopWatch.snapshot(), this.context.getFileList().size());
    }
}
