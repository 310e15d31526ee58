package seo.spider.ui;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import seo.spider.columndata.PageSpeedMetricsItem;
import seo.spider.ui.pagespeed.PagespeedAudit;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

/**
 * One row of PageSpeed results, built from a category, an audit, a detected issue or a metrics
 * item. Fields that do not apply to that source are left null.
 */
final class MetricRow {
    /**
     * Holds the row's display text: a category label, an audit name, an auditor menu title or a
     * metrics item title. It is not always a URL.
     */
    private final String url;
    private final PagespeedAudit source;
    private final PageSpeedMetricsItem metricsItem;
    @Nullable
    private final Double score;

    @Nullable
    private final String metricKey;

    /**
     * Category header row: only the name is set, and the score and metric key stay null.
     */
    public MetricRow(final PageSpeedCategory category) {
        this.url = category.getLabel();
        // A category row has neither an audit nor a metrics item, so getSource returns null for
        // it.
        this.source = null;
        this.metricsItem = null;
        this.metricKey = null;
        this.score= null;
    }

    /**
     * Plain row from text. Score and metric key are stored exactly as given, null included.
     */
    public MetricRow(
            final String audit,
            @Nullable final Double score,
            @Nullable final String metricKey
    ) {
        this.url = audit;
        this.source = null;
        this.metricsItem = null;
        this.score = score;
        this.metricKey = metricKey;
    }

    /**
     * The metric key is filled only for issues in the INSIGHTS, DIAGNOSTICS or MOBILE_FRIENDLY
     * categories; other categories keep it null.
     */
    public MetricRow(final PagespeedAudit source, final PageSpeedResponse pageSpeedResponse) {
        this.url = source.getAuditor().menuTitle();
        this.source = source;
        this.metricsItem = null;

        this.score = this.source.getAuditor().score2(pageSpeedResponse);

        // Membership test over three categories. An audit in any other category keeps a null
        // metric key even when the response has a value for it.
        if (Stream.of(PageSpeedCategory.INSIGHTS, PageSpeedCategory.DIAGNOSTICS, PageSpeedCategory.MOBILE_FRIENDLY)
                .anyMatch(category -> source.getCategory() == category)) {
            this.metricKey = this.source.getAuditor().formatValue(pageSpeedResponse);
        } else {
            this.metricKey = null;
        }
    }

    /**
     * The score is always null here. The metric key is null when the response holds no data for
     * this item.
     */
    public MetricRow(
            final PageSpeedMetricsItem source,
            final PageSpeedResponse pageSpeedResponse
    ) {
        this.url = source.getTitle();
        this.source = null;
        this.metricsItem = source;
        this.score = null;

        // Presence is checked first, so extractText only ever sees a response that holds this
        // item.
        if (this.metricsItem.isPresentIn(pageSpeedResponse)) {
            this.metricKey = this.metricsItem.extractText(pageSpeedResponse);
        } else {
            this.metricKey = null;
        }
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Null for every row not built from an audit.
     */
    public final PagespeedAudit getSource() {
        return source;
    }

    @Nullable
    public final Double getScore() {
        return score;
    }

    /**
     * A missing score is treated as 1.0, the top of the scale, so rows without a score count as
     * passing.
     */
    final double getScoreOrOne() {
        // Example: a score of 0.42 stays 0.42, and a null score gives 1.0.
        return this.score == null ? 1.0 : this.score;
    }

    @Nullable
    public final String getMetricKey() {
        return metricKey;
    }
}
