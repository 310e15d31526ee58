/*
 * Runs crawl-diff generation as a spider state. The constructor chooses a generator from the keys:
 * id when a diff directory exists, otherwise ComparisonDiffGen. The overrides either forward to
 * that generator or report to the inherited members id1986286646 and id142006137. A failure is
 * logged, reported and followed by the same id247932021() call as the non-generator path.
 */
package uk.co.mivotor.seospider.P.a;

import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;
import seo.spider.spider.id1575041401;
import seo.spider.spider.id1730246999;
import seo.spider.spider.id615660173;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Active state for generating Crawl diffs.
 */
public class DiffGenActiveState extends id1986286646 {

  private static final Logger LOG = LogManager.getLogger(DiffGenActiveState.class);
  private final id142006137 generator;

  public DiffGenActiveState(id1730246999 set,
      id615660173 spider, Path rootPath, CrawlDiffProjectKeys keys) {
    super(set, spider, "DiffGenActiveState");
    id1801461608 results = spider.id1575041401();

    // Both branches build from the spider's current results; the id branch gets the inherited
    // id1986286646 rather than set.
    this.generator = keys.hasDiffDir()
        ? new id(keys, results, rootPath, id1986286646)
        : new ComparisonDiffGen(keys, results, rootPath, set);
  }

  @Override
  public final void id142006137() {
    generator.id1986286646();
  }

  @Override
  public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 pt) {
    // When a generator exists, it and pt are wrapped together with both inherited members in an
    // id1491090013 and passed to id1986286646.
    if (generator != null) {
      id1986286646.id1986286646(
          new id1491090013(
              id1986286646, id142006137,
              generator, pt));
    } else {
      id142006137.id117210739().id2017611188();
      id1986286646.id247932021();
    }
  }

  @Override
  public void id234677204() {
    id142006137(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
  }

  @Override
  public final void id1986286646(id1575041401 pe) {
    // The lambda defers building the message until warn logging is enabled.
    LOG.warn(() -> "Crawl diff generation failed " + pe);
    id142006137.id117210739().id142006137(pe);
    id1986286646.id247932021();
  }

  @Override
  public void id() {
    id1986286646.id1434253325();
  }

  @Override
  public void id1986286646(id1442529552 stats) {
    id142006137.id117210739().id(stats);
  }
}
