/*
 * Defines a text column holding the origin-level CrUX cumulative layout shift category. It extends
 * CruxOriginColumn rather than CruxColumn and supplies only the value type, titles, sort position
 * and the value read from LoadingExperience.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnCategory;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxClsOriginCategoryColumn extends CruxOriginColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.STRING;
    }

    @Override
    public final String title() {
        return "CrUX Origin Cumulative Layout Shift Category";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.build("CrUX Origin Cumulative Layout Shift", ColumnCategory.CATEGORY, null);
    }

    @Override
    public final int position() {
        return 252;
    }

    @Nullable @Override
    protected final Object extractCruxValue(LoadingExperience cruxData) {
        return cruxData.getClsCategory();
    }
}
