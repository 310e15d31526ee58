/*
 * Defines a text column that reads the Cumulative Layout Shift category from a CrUX loading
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

public final class CruxCumulativeLayoutShiftCategoryColumn extends CruxColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public String title() {
        return "CrUX Cumulative Layout Shift Category";
    }

    @Override
    public int position() {
        return 252;
    }

    @Override
    protected @Nullable Object extractCruxValue(LoadingExperience loadingExperience) {
        // Returns the category unchanged, so it may be null, as the annotation allows.
        return loadingExperience.getClsCategory();
    }

    @Override
    public String localizedName() {
        // The label joins the metric name with the category kind and passes no unit, because the
        // value is text.
        return ColumnLabels.build("CrUX Cumulative Layout Shift", ColumnCategory.CATEGORY, null);
    }
}
