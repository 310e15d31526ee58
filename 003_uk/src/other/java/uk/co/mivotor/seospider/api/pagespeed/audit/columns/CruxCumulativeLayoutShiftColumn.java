/*
 * Exposes the CrUX cumulative layout shift value from a LoadingExperience as a float column built
 * on CruxAuditColumn, using getKey, getName and getWidth in place of the title and position
 * methods other columns here use.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX Cumulative Layout Shift
 */
public final class CruxCumulativeLayoutShiftColumn extends CruxAuditColumn {

    @Override
    public String getKey() {
        // Key and name are the same literal string.
        return "CrUX Cumulative Layout Shift";
    }

    @Override
    public String getName() {
        return "CrUX Cumulative Layout Shift";
    }

    @Override
    public int getWidth() {
        return 261;
    }

    @Override
    public DataType getColumnType() {
        return DataType.FLOAT;
    }

    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience le) {
        return le.getCumulativeLayoutShift();
    }
}
