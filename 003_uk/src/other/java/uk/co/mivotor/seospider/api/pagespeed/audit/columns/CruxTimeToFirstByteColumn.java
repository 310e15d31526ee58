/*
 * Exposes the CrUX time to first byte percentile from a LoadingExperience as an integer column on
 * top of CruxAuditColumn.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX Time to First Byte (ms)
 */
public final class CruxTimeToFirstByteColumn extends CruxAuditColumn {

    @Override
    public String getKey() {
        return "CrUX Time to First Byte (ms)";
    }

    @Override
    public String getName() {
        // The name is formatted from the base label with the MS unit and no kind, matching the
        // (ms) in getKey.
        return ColumnFormatter.format("CrUX Time to First Byte", null, ColumnUnit.MS);
    }

    @Override
    public int getWidth() {
        return 175;
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience le) {
        // The percentile is returned as is, typed INT by getColumnType.
        return le.getTimeToFirstBytePercentile();
    }
}
