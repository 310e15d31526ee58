package seo.spider.ui;

import java.util.function.Function;

import seo.spider.columndata.PageSpeedMetricsItem;

/**
 * An entity that wraps {@link seo.spider.ui.h.id2017611188}
 * to decouple the UI and UX representation from {@link uk.co.mivotor.seospider.api.pagespeed.id1986286646} class.
 *
 */
final class PageSpeedMetricRow {
    private final String name;
    private final seo.spider.ui.insights.PageSpeedAudit detail;
    private final PageSpeedMetricsItem metricItem;

    /**
     * Constructs a new {@link PageSpeedMetricRow} with the specified heading.
     *
     * @param heading the heading
     */
    public PageSpeedMetricRow(uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory heading) {
        // Exactly one of three shapes exists: a heading row has neither detail nor metric item, a
        // detail row has only detail, and a metric row has only metricItem.
        this.name = heading.id1986286646();
        this.detail = null;
        this.metricItem = null;
    }

    /**
     * Constructs a new {@link PageSpeedMetricRow} with the specified {@link seo.spider.ui.h.id2017611188}.
     *
     * @param detail the detail
     */
    public PageSpeedMetricRow(seo.spider.ui.insights.PageSpeedAudit detail) {
        this.name = detail.id1986286646().id185793919();
        this.detail = detail;
        this.metricItem = null;
    }

    /**
     * Constructs a new {@link PageSpeedMetricRow} with the specified {@link PageSpeedMetricsItem}.
     *
     * @param item the {@link PageSpeedMetricsItem}
     */
    public PageSpeedMetricRow(PageSpeedMetricsItem item) {
        this.name = item.id185793919();
        this.detail = null;
        this.metricItem = item;
    }

    public final String getName() {
        return name;
    }

    public final seo.spider.ui.insights.PageSpeedAudit getDetail() {
        return detail;
    }

    public final double getValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        // Heading and metric rows always report 0.0, since only detail rows produce a numeric
        // value.
        double value = 0.0;
        if (detail != null) {
            value = detail.id1986286646().id1986286646(result);
        }
        return value;
    }

    public final String getText(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        String value = "";
        // A null result always gives an empty string, whatever the row type.
        if (result != null) {
            // Only opportunity, diagnostic and mobile friendly details produce text; details in
            // any other section fall through and give an empty string.
            if (detail != null &&
                    (detail.id142006137() == uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory.OPPORTUNITIES ||
                            detail.id142006137() == uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory.DIAGNOSTICS ||
                            detail.id142006137() == uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory.MOBILE_FRIENDLY)) {
                value = detail.id1986286646().id234677204(result);
            } else if (metricItem != null && metricItem.id142006137(result)) {
                Function formatter = metricItem.id499292051();
                value = (String) formatter.apply(metricItem.id1986286646(result));
            }
        }
        return value;
    }
}
