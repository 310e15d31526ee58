package uk.co.mivotor.seospider.dbupgrade;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderException;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * This is a utility class that returns the correct loader to upgrade the input crawl file. It will read the version
 * first from the input stream and leave that stream ready to be passed in to the appropriate loader.
 */
final class UpgradeLoaderFactory {

    /**
     * Reads the version data from the input stream and returns a new {@link ProjectReader} instance corresponding to
     * that version.
     */
    static ProjectReader createLoader(DiskUnzipEvents diskUnzipEvents, CrawlSessionResults results,
                                      InputStream inputStream)
            throws IOException, SpiderException {

        // Constructing the ObjectInputStream reads the stream header. The same stream is handed to
        // the loader, so it resumes right after the version.
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(inputStream));
        SoftwareVersion version = VersionReader.readVersion(ois, diskUnzipEvents);
        SpiderConfig spiderConfig = results.getSpiderConfig();

        // Dispatch uses the major version only. Only Version16Loader is also given the full
        // version.
        switch (version.getMajor()) {
        // 25 and 24 fall through to the Version23Loader case.
        case 25:
        case 24:
            // Files from 24 on have the layout CrawlFileWriter writes, which is the one Version23Loader reads.
        case 23:
            return new Version23Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 22:
            return new Version22Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 21:
            return new Version21Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 20:
            return new Version20Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 19:
            return new Version19Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 18:
            return new Version18Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 17:
            return new Version17Loader(diskUnzipEvents, ois, spiderConfig, results);
        case 16:
            return new Version16Loader(diskUnzipEvents, ois, spiderConfig, results, version);

        default:
            // Any major version outside 16 to 25 is rejected, so no loader reads a layout it does
            // not know.
            throw new SpiderException("Unknown file version: " + version);
        }
    }

}
