package uk.co.mivotor.ui.crawloverview.segments;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.dispatch.LimitsManager;

/** Factory to create columns for each segment, for a given crawl. */
interface ColumnFactory {
  /**
   * Called with the crawl and limits that the returned columns will read their values from.
   */
  List<TableColumn<SegmentInfo, Number>> create(CrawlSessionResults results, LimitsManager limitsManager);
}
