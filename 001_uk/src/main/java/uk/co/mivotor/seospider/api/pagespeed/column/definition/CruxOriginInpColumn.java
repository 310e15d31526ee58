/*
 * Column for the origin-level CrUX interaction to next paint percentile, an integer in
 * milliseconds; it applies to every response through CruxOriginColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginInpColumn extends CruxOriginColumn {
    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final String title() {
        return "CrUX Origin Interaction to Next Paint (ms)";
    }

    @Override
    public final String localizedName() {
        // With no category, the English name stays untranslated; only the unit label is localized,
        // giving the name followed by the MS label in parentheses.
        return ColumnLabels.build("CrUX Origin Interaction to Next Paint", null, ColumnUnit.MS);
    }

    @Override
    public final int position() {
        return 250;
    }

    @Nullable
    @Override
    protected final Object extractCruxValue(final LoadingExperience le) {
        return le.getInpPercentile();
    }
}
