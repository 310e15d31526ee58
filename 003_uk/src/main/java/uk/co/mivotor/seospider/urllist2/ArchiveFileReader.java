package uk.co.mivotor.seospider.urllist2;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import seo.spider.ui.FileTypeDetector;
import seo.spider.util.SitemapUnzipper;

/** The archive file reader extracts an archive file and parses the file within
 */
final class ArchiveFileReader extends AbstractUrlListReader {

    private static final Logger        logger = LogManager.getLogger(ArchiveFileReader.class);

    private final UrlListFileReaderConfig config6;

    ArchiveFileReader(UrlListFileReaderConfig fileReaderConfig, ReaderInputs in, UrlListSink out) {
        super(in,out);
        config6 = fileReaderConfig;
    }

    @Override
    final void parseFile(final File file) {

        logger.info("Reading archive file");

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // extract the archive into the temp directory
        File unzippedFile = SitemapUnzipper.unzipToTempFile(file, tempDirectory);

        // detect the type of the extracted file
        UrlListFileType fileType = FileTypeDetector.getFileType(unzippedFile);

        // The extracted file gets a fresh config carrying its detected type but the same spider
        // config.
        UrlListFileReaderConfig contentConfig = new UrlListFileReaderConfig(fileType, config6.getSpiderConfig());

        // parse the extracted file with the reader for its type
        AbstractUrlListReader contentLoader = UrlListReader.createReader(contentConfig,context,urls);
        // parseFile is called directly, so the inner reader does not run its own start and finish
        // steps.
        contentLoader.parseFile(unzippedFile);
    }

    @Override
    final String getCompletionMessage() {
        return "";
    }
}
