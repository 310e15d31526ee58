package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredItems;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * improve image delivery
 */
public final class ImproveImageDelivery extends BaseMetricColumn {
    @Override
    public String getKey() {
        return "Improve Image Delivery Savings";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.insight.improve_image_delivery");
    }

    /**
     * The title reuses the same message as the name and adds a bytes label for exports.
     */
    @Override
    public String getTitle() {
        return ColumnFormatter.formatBytes(
                Messages.get("pagespeed.column.insight.improve_image_delivery"));
    }

    /**
     * The saving is a byte count, shown as a readable storage size.
     */
    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatDigitalStorage(value);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    @Nullable
    protected Object extractRaw(LighthouseReport report) {
        // Reads the total wasted bytes across the image delivery items.
        return report.getAudits().getImageDelivery().getTotalWastedBytes();
    }

    @Override
    public int getWidth() {
        return 200;
    }

    /**
     * Whether the row is flagged depends on the metrics' scored items, not on the wasted byte
     * value passed in.
     */
    @Override
    public boolean matches(Object value, ApiMetrics metrics) {
        return ScoredItems.isImperfect(metrics);
    }
}
