/*
 * Supplies a Lighthouse metrics column for Time to Interactive, read in milliseconds from the
 * interactive audit. headerName labels the raw value with ColumnUnit.MS. localizedName, title and
 * format use seconds, the latter through formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class TimeToInteractiveColumn extends BaseColumn {

    @Override
    public String localizedName() {
        // The name is a literal passed to ColumnLabels.build rather than a Messages key, with
        // ColumnUnit.SEC, and headerName repeats it with ColumnUnit.MS.
        return ColumnLabels.build("Time to Interactive", null, ColumnUnit.SEC);
    }

    @Override
    public String title() {
        return "Time to Interactive (sec)";
    }

    @Override
    public int position() {
        return 176;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // getAudits and getInteractive are dereferenced directly, and only getMillis may return
        // the null that @Nullable allows.
        return report.getAudits().getInteractive().getMillis();
    }

    @Override
    public String headerName() {
        // Millisecond header for the raw value from extractValue.
        return ColumnLabels.build("Time to Interactive", null, ColumnUnit.MS);
    }

    @Override
    public String format(@Nullable Object value) {
        // Display goes through formatSeconds, and the stored number stays in milliseconds.
        return ColumnValueFormatter.formatSeconds(value);
    }
}
