/*
 * Exposes the CrUX cumulative layout shift category read from a LoadingExperience as a string
 * column, with its name built from a fixed English label plus the CATEGORY category.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

/**
 * CrUX Cumulative Layout Shift Category
 */
public final class CruxCumulativeLayoutShiftCategoryColumn extends CruxColumn {

    @Override
    public String title() {
        return "CrUX Cumulative Layout Shift Category";
    }

    @Override
    public String localizedName() {
        // The label here is a literal English string and is not passed through Messages.
        return ColumnLabels.build("CrUX Cumulative Layout Shift", ColumnCategory.CATEGORY, null);
    }

    @Override
    public int position() {
        return 252;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience le) {
        // getClsCategory returns the category value, matching the STRING type declared above.
        return le.getClsCategory();
    }
}
