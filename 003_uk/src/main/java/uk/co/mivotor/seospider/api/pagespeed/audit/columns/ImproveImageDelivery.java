/*
 * Shows the bytes that better image delivery could save, read from the image delivery insight of a
 * Lighthouse result and placed under Insights. The translated insight name is used plain for
 * localizedName and wrapped by ColumnLabels.bytesLabel for headerName. format renders the integer
 * byte count as digital storage. Filtering is decided by ItemsAudit from the metrics rather than
 * from the cell value.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ItemsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * improve image delivery
 */
public final class ImproveImageDelivery extends BaseColumn {
    @Override
    public String title() {
        return "Improve Image Delivery Savings";
    }

    @Override
    public String localizedName() {
        return Messages.translate("pagespeed.column.insight.improve_image_delivery");
    }

    @Override
    public String headerName() {
        // Shares its message key with localizedName, so both must change together if the key is
        // renamed.
        return ColumnLabels.bytesLabel(
                Messages.translate("pagespeed.column.insight.improve_image_delivery"));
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
        return report.getAudits().getImageDeliveryInsight().getSavingsBytes();
    }

    @Override
    public int position() {
        // Fixed at 200, the same position that ForcedReflow and Viewport return.
        return 200;
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics metrics) {
        return ItemsAudit.isImperfect(metrics);
    }
}
