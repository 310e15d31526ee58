/*
 * Defines an accessibility column on the BaseMetricColumn API, reading the accessibility category
 * score from a LighthouseReport and counting a row as matching when ColumnChecks.isUnder100 holds
 * for that score. It uses getGroup, getKey, getName and getWidth in place of the category, title
 * and position names used by the BaseColumn subclasses.
 */
package uk.co.mivotor.seospider.api.pagespeed.audit.columns;

import seo.spider.columndata.DataType;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.BaseMetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.columns.ColumnChecks;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;
import uk.co.mivotor.seospider.messages.Messages;

public final class AccessibilityScoreColumn extends BaseMetricColumn {

    @Override
    protected Object extractRaw(LighthouseReport report) {
        // getScore supplies the score with no int conversion here, although the column type is
        // INT.
        return report.getCategories()
                .getAccessibility()
                .getScore();
    }

    @Override
    public boolean matches(
            final Object value,
            ApiMetrics metrics) {
        // The check uses the value only; metrics is not consulted.
        return ColumnChecks.isUnder100(value);
    }

    @Override
    public PageSpeedCategory getGroup() {
        return PageSpeedCategory.ACCESSIBILITY;
    }

    @Override
    public String getKey() {
        return "Accessibility Score";
    }

    @Override
    public String getName() {
        return Messages.get("pagespeed.column.accessibility_score");
    }

    @Override
    public DataType getColumnType() {
        return DataType.INT;
    }

    @Override
    public int getWidth() {
        return 130;
    }
}
