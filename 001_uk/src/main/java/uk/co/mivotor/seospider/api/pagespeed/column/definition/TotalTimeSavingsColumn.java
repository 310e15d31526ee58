/*
 * Defines an integer overview column holding the total time savings, in milliseconds, over the
 * Lighthouse audits. The audits container does the summing. This class does not override the
 * filter hook.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnLabels;
import uk.co.mivotor.seospider.api.pagespeed.column.ColumnUnit;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalTimeSavingsColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.OVERVIEW;
    }

    @Override
    public String title() {
        return "Total Time Savings (ms)";
    }

    @Override
    public int position() {
        return 166;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // The sum is computed by the audits object, not in this column, so the audits it includes
        // are decided there.
        return audits.getAudits().sumSavingsMs();
    }

    @Override
    public String localizedName() {
        // The label is the translated name with a milliseconds unit and no category.
        return ColumnLabels.build(Messages.translate("pagespeed.column.total_time_savings"), null, ColumnUnit.MS);
    }
}
