/*
 * Immutable pair of a chart point and the result kind, stored as a bar's extra value and read back
 * when a bar is selected.
 */
package uk.co.mivotor.ui.crawloverview.b;

import uk.co.mivotor.ui.crawloverview.charts.ChartElement;
import seo.spider.seoelements.CrawlDiffType;

final class SeriesValue {
    private final ChartElement point;
    private final CrawlDiffType kind;

    SeriesValue(final ChartElement point, final CrawlDiffType kind) {
        this.point = point;
        this.kind = kind;
    }

    public final ChartElement point() {
        return point;
    }

    public final CrawlDiffType kind() {
        return kind;
    }

}
