/*
 * Immutable pairing of a chart data point with the RowSink style used to show it.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import seo.spider.seoelements.RowSink;

final class SeriesEntry {

    private final ChartDataPoint data;
    private final RowSink style;

    SeriesEntry(ChartDataPoint data, RowSink style) {
        this.data = data;
        this.style = style;
    }

    public final ChartDataPoint getData() {
        return data;
    }

    public final RowSink getStyle() {
        return style;
    }
}
