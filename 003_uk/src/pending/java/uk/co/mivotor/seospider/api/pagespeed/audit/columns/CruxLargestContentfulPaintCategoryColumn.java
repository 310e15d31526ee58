package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX field-data column giving the rating category for the page's Largest Contentful Paint.
 */
public final class CruxLargestContentfulPaintCategoryColumn extends CruxAuditColumn {

    /**
     * Returns the category label rather than a number, which is why the column type is STRING.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience loadingExperience) {
        return loadingExperience.getLargestContentfulPaintCategory();
    }

    @Override
    public String getKey() {
        return "CrUX Largest Contentful Paint Category";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format("CrUX Largest Contentful Paint", ColumnKind.CATEGORY, null);
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Override
    public int getWidth() {
        return 252;
    }
}
