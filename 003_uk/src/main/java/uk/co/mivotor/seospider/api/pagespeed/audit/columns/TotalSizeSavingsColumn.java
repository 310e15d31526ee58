/*
 * Supplies an overview column with the total byte savings that the audits object reports through
 * sumSavingsBytes, so no summing happens in this class. localizedName and headerName share one
 * translated key, and the header adds a bytes label. format shows the figure as a storage size.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalSizeSavingsColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The bare translated name, which headerName wraps with bytesLabel.
        return Messages.translate("pagespeed.column.total_size_savings");
    }

    @Override
    public String title() {
        return "Total Size Savings";
    }

    @Override
    public int position() {
        return 166;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Delegates the whole total to sumSavingsBytes, so which audits count toward it is decided
        // there, not here.
        return report.getAudits().sumSavingsBytes();
    }

    @Override
    public String headerName() {
        // Same key as localizedName, with the bytes unit added by ColumnLabels.bytesLabel.
        return ColumnLabels.bytesLabel(Messages.translate("pagespeed.column.total_size_savings"));
    }

    @Override
    public String format(@Nullable Object value) {
        // Renders the byte total as a storage size, and the stored value remains the raw number.
        return ColumnValueFormatter.formatDigitalStorage(value);
    }
}
