/*
 * Handles every list file type that UrlListReader.createReader does not send to the archive or
 * sitemap index readers. It logs and then hands the whole file, its storage source and its config
 * to the inherited addUrlsFromFile; UrlListReader passes ReadSource.DISK as the storage.
 */
package uk.co.mivotor.seospider.urllist2;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.ReadSource;

/** Reads the urls of a list file that is neither an archive nor a sitemap index
 */
final class PlainTextFileReader extends AbstractUrlListReader {

    private static final Logger        logger = LogManager.getLogger(PlainTextFileReader.class);

    private final UrlListFileReaderConfig config8;
    private final ReadSource storage;

    PlainTextFileReader(UrlListFileReaderConfig fileReaderConfig, ReaderInputs in, UrlListSink out, ReadSource storage) {
        super(in,out);
        config8 = fileReaderConfig;
        this.storage = storage;
    }

    @Override
    final void parseFile(File file) {
        logger.info("Reading plaintext list file");
        addUrlsFromFile(file,storage,config8);
    }

    @Override
    final String getCompletionMessage() {
        return "";
    }

}
