package uk.co.mivotor.ui.crawloverview.b;

import seo.spider.seoelements.id695894389;

/**
 * Payload attached to each bar's extra value so a click can recover which point and which series
 * kind it came from.
 */
final class SeriesValue {
    private final ChartPoint point;
    private final id695894389 kind;

    SeriesValue(final ChartPoint point, final id695894389 kind) {
        this.point = point;
        this.kind = kind;
    }

    public final ChartPoint point() {
        return point;
    }

    public final id695894389 kind() {
        return kind;
    }

}
