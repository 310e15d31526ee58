/*
 * Defines a CrUX origin column that reads the largest contentful paint percentile from a
 * LoadingExperience as a float value. CruxOriginColumn is the parent that declares
 * extractCruxValue, and format here turns the raw value into text through
 * ColumnValueFormatter.formatSeconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueFormatter;
import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxOriginColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

/**
 * CrUX Origin Largest Contentful Paint Time (sec)
 */
public final class CruxOriginLcpTimeColumn extends CruxOriginColumn {

    @Override
    public String title() {
        return "CrUX Origin Largest Contentful Paint Time (sec)";
    }

    /**
     * The localized name uses a seconds label, while headerName below uses a milliseconds label
     * for the same base text, so the two strings name different units.
     */
    @Override
    public String localizedName() {
        return ColumnLabels.secondsLabel("CrUX Origin Largest Contentful Paint");
    }

    @Override
    public String headerName() {
        return ColumnLabels.millisecondsLabel("CrUX Origin Largest Contentful Paint");
    }

    @Override
    public int position() {
        return 300;
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience le) {
        // The percentile is returned without conversion.
        return le.getLcpPercentile();
    }

    @Override
    public String format(@Nullable Object value) {
        return ColumnValueFormatter.formatSeconds(value);
    }
}
