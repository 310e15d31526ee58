/*
 * Loads saved crawl data from the inherited ObjectInputStream into a CrawlSessionResults.
 * id185793919 runs three inherited setup steps in a fixed order and stores the middle step's
 * result in id_2. The other method reads every section through the shared string pool, obtains the
 * queue, and passes it to the CRAWL diff handling and to the checker's encoded URL map.
 */
package uk.co.mivotor.seospider.l;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.dbupgrade.ProjectReadListener;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class id1970062486 extends id1986286646
{

  id1970062486(final ProjectReadListener crawlSaveInfo, final ObjectInputStream objectInputStream, final seo.spider.config.SpiderConfig currentSpiderConfig, final seo.spider.results.CrawlSessionResults currentCrawlState)
  {
    super(crawlSaveInfo, objectInputStream, currentSpiderConfig, currentCrawlState);
  }

  @Override
  final void id185793919()
  {
    id1986286646(CrawlUpgrader);
    id_2 = id1986286646(CrawlUpgrader, id406866189_2);
    id1986286646(id185793919_2, CrawlUpgrader, id406866189_2, id1986286646_2);
  }

  @Override
  final void id1986286646(final seo.spider.results.UrlValidationError stringPool, final id995128248 checker) throws IOException, ClassNotFoundException
  {
    id1986286646(id406866189_2, CrawlUpgrader);

    final seo.spider.spider.QueueManager queue = id1986286646(CrawlUpgrader, id185793919_2, id406866189_2);

    final seo.spider.results.CrawlSessionResults crawlState = id406866189_2;
    final ObjectInputStream in = id142006137;
    // A Java serialization stream yields objects only in the order they were written. Reordering
    // or dropping any of these reads misaligns every section after it.
    id1986286646(in, stringPool, crawlState);
    id406866189(in, stringPool);
    id(in, stringPool);
    id1434253325(in, stringPool);
    id247932021(in, stringPool);
    id1491090013(in, stringPool);
    id499292051(in, stringPool);
    id1986286646(in, stringPool);
    id142006137(in, stringPool);
    id185793919(in, stringPool);
    id762949364(in, stringPool);
    id1702790497(in, stringPool);
    id896187477(in, stringPool);
    id945878610(in, stringPool);
    id995128248(in, stringPool);
    id284993349(in, stringPool);
    id1088717679(in, stringPool);
    // Runs only after every section has been read, with the same string pool.
    crawlState.id1986286646(stringPool);

    id1986286646(id406866189_2, CrawlUpgrader, id234677204);
    id142006137(id406866189_2, CrawlUpgrader, id234677204);
    id185793919(id406866189_2, CrawlUpgrader, id234677204);

    id();
    id406866189_2.id1986286646(seo.spider.results.DiffType.CRAWL).id945878610().id1986286646(queue, id234677204, id1986286646::id406866189);
    // fill the encoded URLs map from the queue
    checker.populateEncodedUrlsMap(queue);
    id1986286646(id406866189_2, queue);

    id142006137(id406866189_2, queue);
  }

}
