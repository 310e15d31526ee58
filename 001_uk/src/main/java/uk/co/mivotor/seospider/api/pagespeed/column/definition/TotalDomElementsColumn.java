/*
 * Defines an integer insights column holding the total element count from the DOM size insight.
 * Its filter hook ignores the extracted value and asks StatisticsAudit about the whole metrics
 * object instead.
 */
package uk.co.mivotor.seospider.api.pagespeed.column.definition;

import javax.annotation.Nullable;

import seo.spider.columndata.ColumnValueType;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.BaseColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.StatisticsAudit;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TotalDomElementsColumn extends BaseColumn {

    @Override
    public ColumnValueType valueType() {
        return ColumnValueType.INT;
    }

    @Override
    public PageSpeedCategory category() {
        return PageSpeedCategory.INSIGHTS;
    }

    @Override
    public String title() {
        return "Total DOM Elements";
    }

    @Override
    public int position() {
        return 150;
    }

    @Override
    protected @Nullable Object extractValue(LighthouseResult audits) {
        // Reads the total from the DOM size insight; the annotation allows a null result.
        return audits.getAudits().getDomSizeInsight().getTotalElements();
    }

    @Override
    public String localizedName() {
        // The label is the translated message alone, with no category or unit.
        return Messages.translate("pagespeed.column.insight.dom_size");
    }

    @Override
    public boolean matchesFilter(Object value, ApiMetrics apiMetrics) {
        return StatisticsAudit.isNotPerfect(apiMetrics);
    }
}
