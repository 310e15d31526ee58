/*
 * Defines a text column that reads the Largest Contentful Paint category from a CrUX loading
 * experience. The CrUX base class hands in the loading experience, and this subclass only chooses
 * the field and builds the label.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxLargestContentfulPaintCategoryColumn extends CruxColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public String title() {
        return "CrUX Largest Contentful Paint Category";
    }

    @Override
    public int position() {
        return 252;
    }

    @Override
    protected @Nullable Object extractCruxValue(LoadingExperience loadingExperience) {
        // Returns the category unchanged, so it may be null, as the annotation allows.
        return loadingExperience.getLcpCategory();
    }

    @Override
    public String localizedName() {
        // The null unit argument leaves the label without a unit, because the value is a category
        // name.
        return ColumnLabels.build("CrUX Largest Contentful Paint", ColumnCategory.CATEGORY, null);
    }
}
