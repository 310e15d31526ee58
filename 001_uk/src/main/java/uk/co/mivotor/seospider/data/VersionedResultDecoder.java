package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

/**
 * Record layout: the PageRecordReader layout followed by one image info block.
 */
final class VersionedResultDecoder extends ResultLoaderBase {
    VersionedResultDecoder(ObjectInputStream input, SpiderConfig mode, CrawlSession project,
            long version) {
        // The version argument is stored as recordId and handed on to the nested reader.
        super(input, mode, project, version);
    }

    @Override
    AmpResult readResult(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // Reads the older record layout first. The image info is the one block that comes after
        // it.
        PageRecordReader reader = new PageRecordReader(input, config, results, recordId);
        AmpResult page = reader.get();
        page.imageInfo = ImageInfo.read(input);
        return page;
    }

    /**
     * Leaves the record as it was read; applyFlags is not called here.
     */
    @Override
    void postProcess(AmpResult page) {
    }
}
