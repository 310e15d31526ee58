/*
 * Defines a float column that reports the page-level CrUX cumulative layout shift score. It
 * extends CruxColumn and overrides only type, titles, position and the CrUX extraction hook; no
 * category, filter or formatter is set here.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxClsColumn extends CruxColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    public final String title() {
        return "CrUX Cumulative Layout Shift";
    }

    @Override
    public final String localizedName() {
        return "CrUX Cumulative Layout Shift";
    }

    @Override
    public final int position() {
        return 261;
    }

    @Nullable @Override
    protected final Object extractCruxValue(LoadingExperience cruxData) {
        return cruxData.getClsScore();
    }
}
