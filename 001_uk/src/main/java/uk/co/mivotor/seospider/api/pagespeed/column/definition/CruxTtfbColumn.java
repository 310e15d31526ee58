/*
 * Column for the URL-level CrUX time to first byte percentile in milliseconds, shown only when
 * CruxColumn finds page data for the requested URL.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxTtfbColumn extends CruxColumn {
    @Override
    public final ColumnValueType valueType() {
        // There is no MillisecondColumn mixin, so format and toNumber keep the Column2 defaults
        // and the number stays in milliseconds.
        return ColumnValueType.INT;
    }

    @Override
    public final String title() {
        return "CrUX Time to First Byte (ms)";
    }

    @Override
    public final String localizedName() {
        return ColumnLabels.build("CrUX Time to First Byte", null, ColumnUnit.MS);
    }

    @Override
    public final int position() {
        return 175;
    }

    @Nullable
    @Override
    protected final Object extractCruxValue(final LoadingExperience le) {
        return le.getTtfbPercentile();
    }
}
