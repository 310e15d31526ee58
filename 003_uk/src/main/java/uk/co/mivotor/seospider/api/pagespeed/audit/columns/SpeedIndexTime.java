/*
 * Presents the Lighthouse speed index as a float column in the Lighthouse metrics group, holding
 * milliseconds read from the speed index audit. The shared TITLE constant feeds two label helpers:
 * a seconds label for localizedName and a milliseconds label for headerName. format passes the
 * stored value to ColumnValueFormatter.formatSeconds for display.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

/**
 * PageSpeed Speed Index Time (sec)
 */
public final class SpeedIndexTime extends BaseColumn {
    @Override
    public String title() {
        return "Speed Index Time (sec)";
    }

    @Override
    public String localizedName() {
        return ColumnLabels.secondsLabel(TITLE);
    }

    @Override
    public String headerName() {
        // Built from the same TITLE as localizedName but with the millisecond label helper, so the
        // two names differ only in the unit they carry.
        return ColumnLabels.millisecondsLabel(TITLE);
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Override
    @Nullable
    protected Object extractValue(LighthouseResult report) {
        // Reads the audit's numeric value in milliseconds, stored as a float.
        return report.getAudits().getSpeedIndex().getMillis();
    }

    @Override
    public int position() {
        return 170;
    }

    private static final String TITLE = "Speed Index";
}
