package seo.spider.ui.dashboard;

import java.util.OptionalInt;

import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.dashboard.model.SummaryDataPoint;

import uk.co.mivotor.utils.dashboard.DashboardWidget2;
import uk.co.mivotor.utils.dashboard.WidgetHeader;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Dashboard widget that visualizes the value of a single summary data point.
 * <p>
 * Data is retrieved from {@link DashboardChartModel} without chart rendering.
 */
public final class SummaryWidget extends DashboardWidget2 {
    private final DashboardChartModel source;
    private SummaryDataPoint dataPoint;

    /**
     * Constructs the widget.
     *
     * @param title Widget display title
     * @param source {@link DashboardChartModel} instance providing chart data
     * @param dataPoint Dashboard Data Point to visualize as Summary
     */
    public SummaryWidget(final String title, final DashboardChartModel source, final SummaryDataPoint dataPoint) {
        super(title);

        this.source = source;
        this.dataPoint = dataPoint;
    }

    /**
     * Updates the data point to visualize and refreshes the widget value.
     *
     * @param dataPoint Dashboard Data Point to visualize as Summary
     */
    public final void setDataPoint(final SummaryDataPoint dataPoint) {
        this.dataPoint = dataPoint;

        refresh();
    }

    /** {@inheritDoc} */
    @Override
    protected final String getTitle2() {
        // A missing value shows as 0 rather than blank.
        return NumberFormat.USER.format(source.getPointValue(dataPoint).orElse(0));
    }

    /** {@inheritDoc} */
    @Override
    protected final WidgetHeader getHeader2() {
        // The header uses the crawl value, separate from the title value, and is empty when no
        // crawl value exists.
        final OptionalInt dataPointValue = source.pointCrawlValue(dataPoint);

        // Only a present value builds a stat row, so a missing one never shows a zero change.
        return dataPointValue.isPresent() ? StatCellFactory.createIntRow(dataPointValue.getAsInt(), StatusCellStyle.STAT) : WidgetHeader.EMPTY;
    }
}
