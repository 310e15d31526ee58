/*
 * Exposes the CrUX origin largest contentful paint category from a LoadingExperience as a string
 * column derived from CruxValueColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX Origin Largest Contentful Paint Category
 */
public final class CruxOriginLcpCategoryColumn extends CruxValueColumn {

    @Override
    public String getKey() {
        return "CrUX Origin Largest Contentful Paint Category";
    }

    @Override
    public String getName() {
        // The name is produced by ColumnFormatter.format with the CATEGORY kind and no unit, while
        // getKey returns the fixed full title.
        return ColumnFormatter.format("CrUX Origin Largest Contentful Paint", ColumnKind.CATEGORY, null);
    }

    @Override
    public int getWidth() {
        return 290;
    }

    @Override
    public DataType getColumnType() {
        return DataType.STRING;
    }

    @Nullable
    @Override
    protected Object extractValue(LoadingExperience le) {
        // extractValue returns the category straight from the loading experience without
        // conversion.
        return le.getLargestContentfulPaintCategory();
    }
}
