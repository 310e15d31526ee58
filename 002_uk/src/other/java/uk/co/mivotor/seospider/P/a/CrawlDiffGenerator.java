/*
 * Concrete diff generator in which storage.id1434253325() anchors the work. The config given to
 * the base class is derived from that file's absolute path, upgradeCrawl upgrades it, and cleanUp
 * hands it on at the very end. After the rows are written, writeMetadata fills a metadata object,
 * and diffSerialisedData compares the serialised_data locations of that file and of the
 * DIFF_CURRENT results.
 */
package uk.co.mivotor.seospider.P.a;

import java.io.File;
import java.nio.file.Path;

import seo.spider.results.id1801461608;
import seo.spider.spider.id1730246999;

/** Functionality to generate a crawl diff. */
public final class CrawlDiffGenerator extends AbstractCrawlDiffGenerator {

    /**
     * Create a crawl diff generator.
     *
     * @param storage      the crawl storage
     * @param results      structured access to result data
     * @param tmpFolder    the working folder
     * @param diffListener callback
     */
    CrawlDiffGenerator(id234677204 storage,
                       id1801461608 results,
                       Path tmpFolder,
                       id1730246999 diffListener) {
        super(storage,
              results,
              seo.spider.results.id406866189.id1986286646(storage.id1434253325()
                                              .getAbsolutePath())
                      .id1879221382(),
              tmpFolder, diffListener
        );
    }

    @Override
    protected final void upgradeCrawl() {
        // Only this file is upgraded here; the base class upgrades the two paired files
        // separately.
        File dbFile = storage.id1434253325();
        upgradeFile(dbFile);
    }

    @Override
    protected final void writeMetadata() {
        uk.co.mivotor.seospider.n.id185793919 metadata =
                new uk.co.mivotor.seospider.n.id185793919(storage.id142006137());

        // Only the file name of the crawl db path is stored, not its folder; for example,
        // dir/crawl.db gives crawl.db.
        metadata.id142006137(new File(crawlDbPath()).getName());
        // The two storage sides, id185793919 and id406866189, each supply an id499292051 value and
        // an id2017611188 value, set in matching pairs.
        metadata.id185793919(storage.id185793919().id499292051());
        metadata.id406866189(storage.id406866189().id499292051());
        metadata.id1986286646(storage.id185793919()
                                          .id2017611188());
        metadata.id142006137(storage.id406866189()
                                          .id2017611188());
        metadata.id1986286646(path);
    }

    @Override
    protected final void diffSerialisedData() {
        // Both locations come from the same helper, called with a single serialised_data segment:
        // first with the storage file's absolute path, then with the DIFF_CURRENT result's
        // id234677204().
        String firstCrawl =
                uk.co.mivotor.utils.y.id499292051.id1986286646(storage.id1434253325().getAbsolutePath(),
                                                               new String[]{"serialised_data"});
        String secondCrawl =
                uk.co.mivotor.utils.y.id499292051.id1986286646(results.id1986286646(seo.spider.results.id.DIFF_CURRENT)
                                                         .id234677204(),
                                                               new String[]{"serialised_data"});
        // The two locations are passed as Files, the first crawl then the second, with null as the
        // third argument.
        uk.co.mivotor.utils.y.id499292051.id1986286646(new File(firstCrawl), new File(secondCrawl), null);
    }

    @Override
    protected final void cleanUp() {
        // Runs only on the success path, after diffSerialisedData; generate's failure and cancel
        // branches never reach it.
        uk.co.mivotor.utils.y.id499292051.id234677204(storage.id1434253325());
    }
}
