package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnFormatter;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.columns.CruxAuditColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;

/**
 * CrUX field-data column for the page's Interaction to Next Paint percentile, in milliseconds.
 */
public final class CruxInteractionToNextPaintColumn extends CruxAuditColumn {

    /**
     * May return null when the loading experience carries no Interaction to Next Paint data.
     */
    @Nullable
    @Override
    protected Object extractAudit(LoadingExperience loadingExperience) {
        return loadingExperience.getInteractionToNextPaintPercentile();
    }

    @Override
    public String getKey() {
        return "CrUX Interaction to Next Paint (ms)";
    }

    @Override
    public String getName() {
        return ColumnFormatter.format("CrUX Interaction to Next Paint", null, ColumnUnit.MS);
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
