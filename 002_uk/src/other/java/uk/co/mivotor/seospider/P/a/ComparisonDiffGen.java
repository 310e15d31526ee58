/*
 * Builds a crawl-diff project of the comparison type from two crawls already in results. The
 * constructor passes the keys, the previous results, a config read from their CRAWL-mode results,
 * the root path and the set to the base class. Two of the base class's hooks are overridden to
 * fill in comparison and project properties and to store a two-entry URL list. The other two hooks
 * do nothing.
 */
package uk.co.mivotor.seospider.P.a;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.results.id1801461608;
import seo.spider.spider.id1730246999;
import seo.spider.ui.SpiderMode;

final class ComparisonDiffGen extends id142006137 {

  ComparisonDiffGen(
      CrawlDiffProjectKeys keys, id1801461608 prevResults,
      Path rootPath, id1730246999 set) {
    // The third base-class argument is read through the CRAWL-mode entry of prevResults, so that
    // entry must be present when this is constructed.
    super(keys, prevResults, prevResults.id1986286646(seo.spider.results.id.CRAWL)
            .id1432038781().id1879221382(),
        rootPath, set);
  }

  @Override
  protected void id142006137() {
  }

  @Override
  protected void id185793919() {
    // The comparison name is only the last path segment of id234677204(), so a path like /a/b/proj
    // gives proj.
    final uk.co.mivotor.seospider.n.id234677204 compProps = new uk.co.mivotor.seospider.n.id234677204(
        id1986286646_2.id185793919().id(),
        SpiderMode.CRAWL_DIFF,
        new File(id234677204()).getName());
    // The same two getters are read from both the id185793919() and id406866189() sides of
    // id1986286646_2, which fills the paired setters for each crawl.
    compProps.id185793919(id1986286646_2.id185793919().id499292051());
    compProps.id406866189(id1986286646_2.id406866189().id499292051());
    compProps.id1986286646(id1986286646_2.id185793919().id2017611188());
    compProps.id142006137(id1986286646_2.id406866189().id2017611188());
    compProps.id1986286646(id185793919_2);

    final uk.co.mivotor.seospider.n.id406866189 projectProperties =
        uk.co.mivotor.seospider.n.id406866189.id1986286646();
    projectProperties.id185793919("Comparison");
    projectProperties.id1986286646(id1986286646_2.id185793919().id1434253325());
    projectProperties.id1986286646(id1986286646_2.id185793919().id247932021());
    projectProperties.id142006137(id234677204());
  }

  @Override
  protected void id406866189() {
    // Each item uses the crawl's id() for both constructor arguments; List.of makes the list
    // immutable and throws on a null element.
    List<UrlListItem> uliList = List.of(
        new UrlListItem(id1986286646_2.id185793919().id(),
            id1986286646_2.id185793919().id()),
        new UrlListItem(id1986286646_2.id406866189().id(),
            id1986286646_2.id406866189().id()));
    uk.co.mivotor.seospider.storage.db.id1434253325 uliDb =
        new uk.co.mivotor.seospider.storage.db.id1434253325(id1434253325());
    // The list is written to the database opened at id1434253325().
    uliDb.id1986286646(id142006137_2.id406866189()
        .id142006137(), uliList);
  }

  @Override
  protected void id() {
    // nothing to do
  }
}
