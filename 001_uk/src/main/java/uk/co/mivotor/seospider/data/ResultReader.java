package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

/**
 * Record layout: the HashMapRecordReader layout followed by one int holding the total page
 * transfer size.
 */
final class ResultReader extends ResultLoaderBase {
    ResultReader(ObjectInputStream input, SpiderConfig mode, CrawlSession project,
            long version) {
        // The version argument is stored as recordId and handed on to the nested reader.
        super(input, mode, project, version);
    }

    @Override
    AmpResult readResult(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // Reads the older record layout first. The total page transfer size is the one int that
        // comes after it.
        HashMapRecordReader reader = new HashMapRecordReader(input, config, results, recordId);
        AmpResult page = reader.get();
        page.totalPageTransferSize = input.readInt();
        return page;
    }

    @Override
    void postProcess(AmpResult page) {
    }
}
