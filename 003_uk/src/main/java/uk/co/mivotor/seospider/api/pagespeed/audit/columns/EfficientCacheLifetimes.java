/*
 * Reports the bytes a page could save through better cache lifetimes, taken from the cache insight
 * of a Lighthouse result and shown under Insights. One translated name serves both labels:
 * localizedName uses it plain, and headerName wraps it with ColumnLabels.bytesLabel. format
 * renders the integer byte count as digital storage. matchesFilter decides through ScoredAudit
 * from the metrics, not from the cell value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * PageSpeed Use Efficient Cache Lifetimes Savings insights.
 */
public final class EfficientCacheLifetimes extends BaseColumn {
    @Override
    public String title() {
        return "Use Efficient Cache Lifetimes Savings";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.use_efficient_cache_lifetimes");
    }

    @Override
    public String headerName() {
        // Uses the same message key as localizedName, so renaming the key means changing both
        // places.
        return ColumnLabels.bytesLabel(
                Messages.translate("pagespeed.column.insight.use_efficient_cache_lifetimes"));
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Raw savings in bytes, left unformatted here; format() turns the value into a storage
        // size for display.
        return report.getAudits().getCacheInsight().getSavingsBytes();
    }

    @Override
    public int position() {
        return 250;
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        // Ignores value and decides from the metrics alone through ScoredAudit.isImperfect, so
        // whether a row matches does not depend on what the savings cell holds.
        return ScoredAudit.isImperfect(metrics);
    }
}
