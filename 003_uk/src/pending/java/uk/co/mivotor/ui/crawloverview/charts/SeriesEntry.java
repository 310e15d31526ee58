package uk.co.mivotor.ui.crawloverview.charts;

import seo.spider.seoelements.RowSink;

/**
 * Pairs a chart data point with the RowSink style used for it.
 */
final class SeriesEntry {

    private final ChartElement data;
    private final RowSink style;

    SeriesEntry(ChartElement data, RowSink style) {
        this.data = data;
        this.style = style;
    }

    public final ChartElement getData() {
        return data;
    }

    public final RowSink getStyle() {
        return style;
    }
}
