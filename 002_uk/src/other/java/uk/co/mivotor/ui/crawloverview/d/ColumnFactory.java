package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;

import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;

/** Creates the metric columns of the segments table. */
interface ColumnFactory {
    /**
     * Each call should return new columns, because the table takes ownership of the columns it is
     * given.
     */
    List<TableColumn<SegmentInfo, Number>> create(
            seo.spider.results.id1801461608 results,
            uk.co.mivotor.seospider.N.id247932021 kind);
}
