/*
 * Shows a three-by-two grid of stat cards under a heading, each card tied to a metric that reduces
 * four count maps to one long, and a formatter that turns that long into text. Each addMetricCell
 * call adds a row to the metrics list. refresh reads the stored counts and maximums once, limited
 * to a date range when the period has a start date, adds the live in-memory maps, and then
 * rewrites every row's label and font. setPeriod swaps the period and refreshes. The constructor
 * must add every cell before its closing refresh, or those cells are not filled until setPeriod is
 * called.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.usage.panel.PeriodAware;
import uk.co.mivotor.utils.usage.panel.TimePeriod;
import uk.co.mivotor.utils.usage.panel.UsageViews;
import uk.co.mivotor.utils.utils.NumberFormatter;

/**
 * Usage statistics panel — shows crawl sessions, URLs crawled, crawl time,
 * largest crawl, average site size, and crawl speed.
 *
 * <p>Counts are read for the current {@link TimePeriod}: a period with a start
 * date uses the range readers of {@link UsageEventService}, otherwise the
 * unbounded readers are used. Live in-memory counts are always added.</p>
 */
final class UsageStatsPanel extends VBox implements PeriodAware {

    /**
     * Rows in insertion order, filled only by addMetricCell; refresh walks them all on each
     * update.
     */
    private final List<MetricRow> metrics = new ArrayList<>();

    /**
     * Starting period, used by the constructor's first refresh until setPeriod replaces it.
     */
    private TimePeriod period = TimePeriod.ALL_TIME;

    UsageStatsPanel() {
        super(8);

        var statsLabel = new Label(Messages.translate("usage.stats.crawling_stats"));
        statsLabel.getStyleClass().add("usage-event-label");
        statsLabel.setMaxWidth(Double.MAX_VALUE);
        statsLabel.setAlignment(Pos.CENTER);

        var grid = new GridPane();
        grid.setHgap(8);
        grid.setVgap(8);

        var col = new ColumnConstraints();
        // Each column gets a third of the grid width, so the three cards per row share it equally;
        // the same constraint object serves all three columns.
        col.setPercentWidth(100.0 / 3);
        grid.getColumnConstraints().addAll(col, col, col);

        // Row 0: plain counters
        addMetricCell(grid, 0, 0, UsageStat.CRAWL_STARTED.getKey(),
                new SingleKeyCount(UsageStat.CRAWL_STARTED.key()), NumberFormatter::formatCount);
        addMetricCell(grid, 1, 0, UsageStat.URL_CRAWLED.getKey(),
                new SingleKeyCount(UsageStat.URL_CRAWLED.key()), NumberFormatter::formatCount);
        addMetricCell(grid, 2, 0, Messages.translate("usage.stats.total_crawl_time"),
                new SingleKeyCount(UsageStat.TOTAL_CRAWL_SECONDS.key()), UsageStatsPanel::formatDuration);

        // Row 1: derived metrics
        addMetricCell(grid, 0, 1, Messages.translate("usage.stats.largest_crawl"),
                new LargestCrawlMetric(UsageStat.LARGEST_CRAWL_SIZE.key()), NumberFormatter::formatCount);
        // Average site size divides URLs crawled by crawl sessions started.
        addMetricCell(grid, 1, 1, Messages.translate("usage.stats.avg_site_size"),
                new RatioMetric(UsageStat.URL_CRAWLED.key(), UsageStat.CRAWL_STARTED.key()), NumberFormatter::formatCount);
        // RatioMetric2 returns tenths, so it is paired with formatRate: 1234 URLs over 100 seconds
        // gives 12340 / 100 = 123, shown as "12.3/s".
        addMetricCell(grid, 2, 1, Messages.translate("usage.stats.avg_crawl_speed"),
                new RatioMetric2(UsageStat.URL_CRAWLED.key(), UsageStat.TOTAL_CRAWL_SECONDS.key()), UsageStatsPanel::formatRate);

        getChildren().addAll(statsLabel, grid);
        refresh();
    }

    @Override
    public void setPeriod(TimePeriod period) {
        this.period = period;
        refresh();
    }

    private void refresh() {
        var startDate = period.getStartDate();
        var endDate = period.getEndDate();

        // No start date → unbounded readers; otherwise the in-range readers.
        Map<String, Long> events = (startDate != null)
                ? UsageEventService.readCountsForRange(startDate, endDate)
                : UsageEventService.readSavedCounts();
        // Maximums follow the same range-or-unbounded choice as the counts so both describe the
        // same period.
        Map<String, Long> maxValues = (startDate != null)
                ? UsageEventService.readMaxValuesForRange(startDate, endDate)
                : UsageEventService.readMaxValues();
        // Live counts are read the same way for every period and each metric adds them on top of
        // the stored values.
        Map<String, Long> liveEvents = UsageEventService.getCounts();
        Map<String, Long> liveMax = UsageEventService.getMaxValues();

        for (var row : metrics) {
            String value = row.format().format(
                    row.metric().count(events, maxValues, liveEvents, liveMax));
            // Text is set before the font so the size can be chosen from the final string's
            // length.
            row.label().setText(value);
            fitLabelFont(row.label(), value);
        }
    }

    private void addMetricCell(GridPane grid, int colIndex, int rowIndex,
                               String title, CountMetric metric, LongFormatter formatter) {
        var card = UsageViews.createStatCard(title);
        var valueLabel = UsageViews.getValueLabel(card);
        // The node id is derived from the title, so two cards with the same title would get the
        // same id.
        valueLabel.setId(JavaFxIds.fromUserFacingString(title));

        metrics.add(new MetricRow(valueLabel, metric, formatter));
        grid.add(card, colIndex, rowIndex);
    }

    /** Scale font down for long values so they don't overflow the column. */
    private static void fitLabelFont(Label label, String value) {
        // Up to 6 characters use size 20, and each extra character takes off 1.5, with a floor of
        // 12. For example, 9 characters give 20 - 3 * 1.5 = 15.5, and 11 give 12.5. From 12
        // characters on, the floor of 12 applies.
        double size = value.length() > 6 ? Math.max(12, 20 - (value.length() - 6) * 1.5) : 20;
        label.setFont(javafx.scene.text.Font.font(
                null, javafx.scene.text.FontWeight.BOLD, size));
    }

    /** Format seconds into a human-readable string like "1d 5h" or "30m 10s". */
    static String formatDuration(long totalSeconds) {
        // Only the two largest non-zero units are shown: 90061 seconds is 1 day, 1 hour, 1 minute
        // and 1 second, which becomes "1d 1h". Zero falls through to "0s".
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (days > 0) return days + "d " + hours + "h";
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + seconds + "s";
        return seconds + "s";
    }

    /** Format tenths-URLs-per-second as "X.Y/s" ("0/s" when not positive). */
    static String formatRate(long urlsPerSecondTenths) {
        if (urlsPerSecondTenths <= 0) return "0/s";
        // Splits tenths into whole and decimal parts: 7 gives "0.7/s" and 123 gives "12.3/s".
        return (urlsPerSecondTenths / 10) + "." + (urlsPerSecondTenths % 10) + "/s";
    }

}
