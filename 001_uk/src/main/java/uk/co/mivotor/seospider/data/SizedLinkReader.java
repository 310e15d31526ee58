package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

final class SizedLinkReader extends ResultLoaderBase {
    SizedLinkReader(ObjectInputStream input, SpiderConfig mode, CrawlSession project,
            long version) {
        super(input, mode, project, version);
    }

    @Override
    AmpResult readResult(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // Reads the older record layout first. The H2 count is the one int that comes
        // after it.
        SpiderResultLoader reader = new SpiderResultLoader(input, config, results, recordId);
        AmpResult page = reader.get();
        page.h2ActualCount = input.readInt();
        return page;
    }

    @Override
    void postProcess(AmpResult page) {
    }
}
