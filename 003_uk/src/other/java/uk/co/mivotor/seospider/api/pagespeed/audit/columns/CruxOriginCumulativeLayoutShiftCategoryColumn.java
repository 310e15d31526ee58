/*
 * Defines a CrUX column on the CruxValueColumn API holding the cumulative layout shift category
 * from the LoadingExperience, typed STRING.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnKind;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxOriginCumulativeLayoutShiftCategoryColumn extends CruxValueColumn {

    @Nullable
    @Override
    protected Object extractValue(LoadingExperience loadingExperience) {
        // The origin scope appears in the key and name only; this method calls the same getter on
        // whatever LoadingExperience the base class passes.
        return loadingExperience.getCumulativeLayoutShiftCategory();
    }

    @Override
    public String getKey() {
        return "CrUX Origin Cumulative Layout Shift Category";
    }

    @Override
    public String getName() {
        // Pairs the English phrase with ColumnKind.CATEGORY and no unit, without translation.
        return ColumnFormatter.format("CrUX Origin Cumulative Layout Shift", ColumnKind.CATEGORY, null);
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
