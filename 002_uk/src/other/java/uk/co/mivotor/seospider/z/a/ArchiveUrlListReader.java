/*
 * Handles a list file by deriving an inner file from it and the params path, detecting that inner
 * file's type, and handing it to a reader built for that type. That reader gets the same params
 * and URL list. This reader adds no URLs itself and reports an empty feedback label.
 */
package uk.co.mivotor.seospider.z.a;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import seo.spider.ui.id1863305403;

final class ArchiveUrlListReader extends UrlListReader {

    private    static final Logger LOG = LogManager.getLogger(ArchiveUrlListReader.class);
    private final UrlListFileReaderConfig readerConfig;

    ArchiveUrlListReader(
            final UrlListFileReaderConfig readerConfig,
            final UrlListReaderParams params,
            final id1702790497 urlList) {
        super(params, urlList);
        this.readerConfig = readerConfig;
    }

    @Override
    final void readContent(File file) {
        LOG.info("Reading archive file");
        StopWatch stopWatch = new StopWatch();
        stopWatch.id1986286646();
        final File innerFile = seo.spider.util.id1986286646.id1986286646(file, path);
        final UrlListFileReaderConfig innverFileReaderConfig = new UrlListFileReaderConfig(
                id1863305403.id1986286646(innerFile), readerConfig.spiderConfig());

        // Exceptions thrown by the delegate reader propagate out of readContent to its caller.
        UrlListReader reader = id1986286646.id1986286646(
                innverFileReaderConfig, params, urlList);
        reader.readContent(innerFile);
    }

    @Override
    final String getLabel() {
        return "";
    }
}
