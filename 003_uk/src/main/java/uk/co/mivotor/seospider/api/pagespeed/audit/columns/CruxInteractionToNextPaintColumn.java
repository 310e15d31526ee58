/*
 * Defines a CrUX column that reports the Interaction to Next Paint percentile from the
 * LoadingExperience as an INT, labelled in milliseconds.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.column.CruxColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

public final class CruxInteractionToNextPaintColumn extends CruxColumn {

    @Nullable
    @Override
    protected Object extractCruxValue(LoadingExperience loadingExperience) {
        // Returns the percentile as given, which may be null as the annotation allows.
        return loadingExperience.getInpPercentile();
    }

    @Override
    public String title() {
        return "CrUX Interaction to Next Paint (ms)";
    }

    @Override
    public String localizedName() {
        // Builds the label from an untranslated English phrase with no category and the MS unit,
        // matching the "(ms)" suffix on the title key, so both must change together if the unit
        // changes.
        return ColumnLabels.build("CrUX Interaction to Next Paint", null, ColumnUnit.MS);
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 210;
    }
}
