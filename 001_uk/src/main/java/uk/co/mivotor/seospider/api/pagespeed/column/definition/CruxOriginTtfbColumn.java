/*
 * Column for the origin-level CrUX time to first byte percentile as whole milliseconds, applying
 * to every response.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxOriginTtfbColumn extends CruxOriginColumn {

    @Override
    public final ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public final String title() {
        return "CrUX Origin Time to First Byte (ms)";
    }

    @Override
    public final String localizedName() {
        // Only the unit label is translated because no category is given; headerName falls back to
        // this text.
        return ColumnLabels.build("CrUX Origin Time to First Byte", null, ColumnUnit.MS);
    }

    @Override
    public final int position() {
        return 210;
    }

    @Nullable
    @Override
    protected final Object extractCruxValue(final LoadingExperience le) {
        // This reads the same getter as CruxTtfbColumn; the two differ only in which loading
        // experience CruxOriginColumn hands in.
        return le.getTtfbPercentile();
    }
}
