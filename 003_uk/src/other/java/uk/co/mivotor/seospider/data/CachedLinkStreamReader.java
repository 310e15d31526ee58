/*
 * Reads one AmpResult from a stream by letting a SizedLinkReader load the common record fields,
 * then reading a single int as the actual H2 count; postProcess leaves the loaded page unchanged.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

public final class CachedLinkStreamReader extends ResultLoaderBase {
    public CachedLinkStreamReader(ObjectInputStream in, SpiderConfig config, CrawlSession results, long linksStart) {
        super(in, config, results, linksStart);
    }

    @Override
    AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
        AmpResult page = new SizedLinkReader(in, config, results, linksStart).load();
        // This int must sit directly after the record in the stream, or every later read goes out
        // of step.
        page.h2ActualCount = in.readInt();
        return page;
    }

    @Override
    void postProcess(AmpResult page) {
    }
}
