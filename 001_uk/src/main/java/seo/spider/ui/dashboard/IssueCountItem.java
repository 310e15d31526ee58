/*
 * Shows a dashboard widget whose title is the number of issues of a chosen count type and whose
 * header shows the change from the previous crawl.
 */
package seo.spider.ui.dashboard;

import java.util.OptionalInt;

import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.dashboard.model.IssueCountType;

import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.dashboard.DashboardWidget2;
import uk.co.mivotor.utils.dashboard.WidgetHeader;

public final class IssueCountItem extends DashboardWidget2 {

    private final DashboardChartModel model;
    /**
     * Not final, so the widget can be switched to another type after it is built.
     */
    private IssueCountType countType;

    public IssueCountItem(String title, DashboardChartModel model, IssueCountType countType) {
        super(title);
        this.model = model;
        this.countType = countType;
    }

    public final void setCountType(IssueCountType countType) {
        this.countType = countType;
        // Refreshing after the swap makes the title and header read the model again with the new
        // type.
        refresh();
    }

    @Override
    protected final String getTitle2() {
        return NumberFormat.USER.format(model.countIssues(countType));
    }

    @Override
    protected final WidgetHeader getHeader2() {
        // The delta exists only in a crawl diff, so otherwise the header is empty. For example, 12
        // issues now against 9 before gives a row for 3.
        OptionalInt delta = model.issueDelta(countType);
        return delta.isPresent()
                ? StatCellFactory.createIntRow(delta.getAsInt(), StatusCellStyle.ISSUE)
                : WidgetHeader.EMPTY;
    }
}
