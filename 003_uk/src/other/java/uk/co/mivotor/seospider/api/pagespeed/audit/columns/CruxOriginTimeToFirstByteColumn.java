/*
 * Defines a CrUX column on the CruxValueColumn API for the time to first byte percentile from the
 * LoadingExperience, typed INT and labelled in milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxValueColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

public final class CruxOriginTimeToFirstByteColumn extends CruxValueColumn {

    @Nullable
    @Override
    protected Object extractValue(LoadingExperience loadingExperience) {
        return loadingExperience.getTimeToFirstBytePercentile();
    }

    @Override
    public String getKey() {
        return "CrUX Origin Time to First Byte (ms)";
    }

    @Override
    public String getName() {
        // No category and ColumnUnit.MS, matching the "(ms)" suffix on the key, so the two must
        // change together if the unit changes.
        return ColumnFormatter.format("CrUX Origin Time to First Byte", null, ColumnUnit.MS);
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 210;
    }
}
