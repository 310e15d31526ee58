package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX Cumulative Layout Shift Category
 */
public final class CruxCumulativeLayoutShiftCategoryColumn extends CruxAuditColumn {

    /**
     * This category column comes through CruxAuditColumn, while the origin category column uses
     * CruxValueColumn.
     */
    @Override
    public String getKey() {
        return "CrUX Cumulative Layout Shift Category";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format("CrUX Cumulative Layout Shift", ColumnKind.CATEGORY, null);
    }

    @Override
    public int getWidth() {
        return 252;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    /**
     * The value is the category label as text; it is null when the field data lacks this metric.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience le) {
        return le.getCumulativeLayoutShiftCategory();
    }
}
