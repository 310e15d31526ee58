/*
 * Defines a CrUX column whose STRING value is the TTFB category taken from the LoadingExperience
 * supplied by the CruxColumn base.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxTimeToFirstByteCategoryColumn extends CruxColumn {

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience loadingExperience) {
        return loadingExperience.getTtfbCategory();
    }

    @Override
    public String title() {
        return "CrUX Time to First Byte Category";
    }

    @Override
    public String localizedName() {
        // Builds the label from an untranslated English phrase plus ColumnCategory.CATEGORY and no
        // unit, so the phrase reads the same in every locale apart from whatever ColumnLabels
        // adds.
        return ColumnLabels.build("CrUX Time to First Byte", ColumnCategory.CATEGORY, null);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public int position() {
        return 195;
    }
}
