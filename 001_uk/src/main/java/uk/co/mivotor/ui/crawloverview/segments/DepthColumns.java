/*
 * Builds the eleven columns of the depth table, one per crawl depth from 0 to 10 with the last
 * headed "10+". Each column reads its cell from the segment's depth statistics in the active crawl
 * slot.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;

/** Factory to construct the columns for the depth table */
final class DepthColumns {

  static List<TableColumn<SegmentInfo, Number>> createColumns(CrawlSessionResults results) {
    List<TableColumn<SegmentInfo, Number>> columns = new ArrayList<>();
    for (int depth = 0; depth <= 10; depth++) {
      // curDepth is an effectively final copy of the loop variable so the lambda can capture it.
      // The list from getCounts needs at least eleven entries, because index 10 is read.
      int curDepth = depth;
      TableColumn<SegmentInfo, Number> column =
          new TableColumn<>(depth == 10 ? "10+" : Integer.toString(depth));
      column.setCellValueFactory(
          data -> {
            SegmentInfo segment = data.getValue();
            List<?> stats =
                results
                    .getSession(results.getActiveSlot())
                    .getStats()
                    .getDepthStats(segment.getIdx())
                    .getCounts(DepthStats.Category.ALL);
            return new SimpleIntegerProperty((Integer) stats.get(curDepth));
          });
      columns.add(column);
    }
    return columns;
  }
}
