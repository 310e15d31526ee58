/*
 * Supplies an origin-level CrUX column with the Cumulative Layout Shift score from a
 * LoadingExperience, typed FLOAT. CruxOriginColumn hands the experience to extractCruxValue, and
 * this class fixes only labels, position and type.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginLayoutShiftColumn extends CruxOriginColumn {

    @Override
    public String localizedName() {
        // A plain literal rather than a ColumnLabels or Messages result, identical to the string
        // title returns.
        return "CrUX Origin Cumulative Layout Shift";
    }

    @Override
    public String title() {
        return "CrUX Origin Cumulative Layout Shift";
    }

    @Override
    public int position() {
        return 261;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience experience) {
        // The score is passed through unchanged, and a null from getClsScore is returned as is.
        return experience.getClsScore();
    }
}
