/*
 * Builds eleven numeric table columns for crawl depths 0 to 10, each of which looks up a segment's
 * depth count in the results source whenever a cell asks for its value.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DepthStats;

/**
 * Builds the per-segment crawl depth columns "0" to "10+".
 */
final class DepthColumns {

    /**
     * Builds the depth columns for the supplied results source.
     * The returned list is a fresh allocation each call.
     */
    static List<TableColumn<SegmentInfo, Number>> depthColumns(
            seo.spider.results.id1801461608 results) {
        List<TableColumn<SegmentInfo, Number>> columns = new ArrayList<>();
        // The loop runs eleven times, for i from 0 to 10; only the last column is titled "10+",
        // and it reads index 10.
        for (int i = 0; i <= 10; i++) {
            // This copy is effectively final, so each lambda captures its own column's depth and
            // not the changing loop variable.
            final int depth = i;
            TableColumn<SegmentInfo, Number> c = new TableColumn<>(
                    depth == 10 ? "10+" : Integer.toString(depth));
            c.setCellValueFactory(cdf -> {
                SegmentInfo seg = cdf.getValue();
                return new SimpleIntegerProperty(
                        results.id1986286646(results.id1801461608())
                                .id995128248()
                                .id185793919(seg.id1986286646())
                                .id1986286646(DepthStats.Category.ALL)
                                .get(depth));
            });
            columns.add(c);
        }
        return columns;
    }
}
