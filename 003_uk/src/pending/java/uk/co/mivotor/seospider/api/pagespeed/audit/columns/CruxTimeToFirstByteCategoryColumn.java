package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX field-data column for the page's Time to First Byte rating category.
 */
public final class CruxTimeToFirstByteCategoryColumn extends CruxAuditColumn {

    /**
     * Returns the category label, not the percentile, so the column type is STRING.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience loadingExperience) {
        return loadingExperience.getTimeToFirstByteCategory();
    }

    @Override
    public String getKey() {
        return "CrUX Time to First Byte Category";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format("CrUX Time to First Byte", ColumnKind.CATEGORY, null);
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    public int getWidth() {
        return 195;
    }
}
