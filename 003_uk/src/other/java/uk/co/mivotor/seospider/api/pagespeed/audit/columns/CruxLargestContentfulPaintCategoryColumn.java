/*
 * Defines a CrUX column whose STRING value is the LCP category taken from the LoadingExperience
 * handed over by the CruxColumn base.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxLargestContentfulPaintCategoryColumn extends CruxColumn {

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience loadingExperience) {
        return loadingExperience.getLcpCategory();
    }

    @Override
    public String title() {
        return "CrUX Largest Contentful Paint Category";
    }

    @Override
    public String localizedName() {
        // Joins an untranslated English phrase with ColumnCategory.CATEGORY and no unit, while the
        // title key spells out "Category" as plain text, so both describe the same column in
        // separate forms.
        return ColumnLabels.build("CrUX Largest Contentful Paint", ColumnCategory.CATEGORY, null);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public int position() {
        return 252;
    }
}
