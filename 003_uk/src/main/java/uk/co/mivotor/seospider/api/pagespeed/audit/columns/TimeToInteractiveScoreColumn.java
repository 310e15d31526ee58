/*
 * Defines a Lighthouse-metrics column for the score of the interactive audit in a
 * LighthouseResult, exposed as an int.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;

public final class TimeToInteractiveScoreColumn extends BaseColumn {

    @Nullable
    @Override
    protected Object extractValue(LighthouseResult report) {
        // Uses getScoreAsInt on the interactive audit, so the score rather than the time is
        // stored; the intermediate getters are dereferenced directly.
        return report.getAudits()
                .getInteractive()
                .getScoreAsInt();
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.LIGHTHOUSE_METRICS;
    }

    @Override
    public String title() {
        return "Time to Interactive Score";
    }

    @Override
    public String localizedName() {
        // The localized name is a literal, so it does not change with locale.
        return "Time to Interactive Score";
    }

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public int position() {
        return 180;
    }
}
