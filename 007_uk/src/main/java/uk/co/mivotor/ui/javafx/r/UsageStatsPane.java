/*
 * Builds a grid of stat cards: for each stat in STAT_KEYS, a full-width name row above three cards
 * for this year, last year and all time. refresh fills the cards from UsageEventService. It
 * rereads only when the flush count has changed since the last read. Pending, not-yet-saved counts
 * are added to the this-year and all-time values, but not to last year.
 */
package uk.co.mivotor.ui.javafx.r;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import uk.co.mivotor.utils.utils.NumberFormatter;

final class UsageStatsPane extends VBox implements uk.co.mivotor.utils.W.d.l.Refreshable {

    /**
     * The order here must match rows, since refresh pairs STAT_KEYS.get(i) with rows.get(i).
     */
    private static final List<uk.co.mivotor.utils.a.a.UsageEvent> STAT_KEYS = List.of(
            uk.co.mivotor.analyser.a.a.UsageStat.FILE_IMPORTED,
            uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED
    );

    /**
     * Period bounds are fixed once, when the pane is constructed.
     */
    private final String thisYearFrom = uk.co.mivotor.utils.W.d.l.UsagePeriod.THIS_YEAR.startDate();
    private final String thisYearTo   = uk.co.mivotor.utils.W.d.l.UsagePeriod.THIS_YEAR.endDate();
    private final String lastYearFrom = uk.co.mivotor.utils.W.d.l.UsagePeriod.LAST_YEAR.startDate();
    private final String lastYearTo   = uk.co.mivotor.utils.W.d.l.UsagePeriod.LAST_YEAR.endDate();

    /**
     * One array per stat: index 0 is this year, 1 is last year, 2 is all time.
     */
    private final List<Label[]> rows = new ArrayList<>();
    /**
     * Starts at -1 so the constructor's refresh loads data unless the flush count is itself -1.
     */
    private long lastVersion = -1;

    UsageStatsPane() {
        super(0);

        GridPane grid = new GridPane();
        grid.setHgap(8);
        grid.setVgap(8);

        // Three equal columns
        ColumnConstraints col = new ColumnConstraints();
        // 100 / 3 gives about 33.33 percent per column. The same constraints object is added three
        // times, so changing it changes all three columns.
        col.setPercentWidth(100.0 / 3.0);
        grid.getColumnConstraints().addAll(col, col, col);

        int row = 0;
        for (uk.co.mivotor.utils.a.a.UsageEvent key : STAT_KEYS) {
            // Full-width centre label for the stat name
            Label nameLabel = new Label(key.getKey());
            nameLabel.getStyleClass().add("usage-event-label");
            // MAX_VALUE lets the label stretch across its three spanned columns, so the centre
            // alignment centres it in the whole row.
            nameLabel.setMaxWidth(Double.MAX_VALUE);
            nameLabel.setAlignment(Pos.CENTER);

            // One cell per period, each with a translated header
            VBox thisYearBox = uk.co.mivotor.utils.W.d.l.UsageComponents.createStatCard(uk.co.mivotor.utils.x.Messages.getString("usage.stats.this_year"));
            VBox lastYearBox = uk.co.mivotor.utils.W.d.l.UsageComponents.createStatCard(uk.co.mivotor.utils.x.Messages.getString("usage.stats.last_year"));
            VBox allTimeBox  = uk.co.mivotor.utils.W.d.l.UsageComponents.createStatCard(uk.co.mivotor.utils.x.Messages.getString("usage.stats.all_time"));

            Label thisYearVal = uk.co.mivotor.utils.W.d.l.UsageComponents.getValueLabel(thisYearBox);
            Label lastYearVal = uk.co.mivotor.utils.W.d.l.UsageComponents.getValueLabel(lastYearBox);
            Label allTimeVal  = uk.co.mivotor.utils.W.d.l.UsageComponents.getValueLabel(allTimeBox);

            // Ids are built from key(), in the form usage_stat_<key>_this_year.
            thisYearVal.setId("usage_stat_" + key.key() + "_this_year");
            lastYearVal.setId("usage_stat_" + key.key() + "_last_year");
            allTimeVal.setId("usage_stat_"  + key.key() + "_all_time");

            rows.add(new Label[] { thisYearVal, lastYearVal, allTimeVal });

            // Each stat takes two grid rows: the name at row r spanning three columns, then the
            // cards at r+1. So stat 0 uses rows 0 and 1, and stat 1 uses rows 2 and 3.
            GridPane.setColumnSpan(nameLabel, 3);
            grid.add(nameLabel, 0, row++);
            grid.add(thisYearBox, 0, row);
            grid.add(lastYearBox, 1, row);
            grid.add(allTimeBox,  2, row);
            row++;
        }

        getChildren().add(grid);
        // The first refresh fills the labels before the pane is shown.
        refresh();
    }

    @Override
    public final void refresh() {
        long version = uk.co.mivotor.utils.a.a.UsageEventService.getFlushCount();
        // An unchanged flush count means nothing new was saved, so the four service reads are
        // skipped.
        if (version == lastVersion) {
            return;
        }
        lastVersion = version;

        Map<String, Long> thisYear = uk.co.mivotor.utils.a.a.UsageEventService.readCountsForRange(thisYearFrom, thisYearTo);
        Map<String, Long> lastYear = uk.co.mivotor.utils.a.a.UsageEventService.readCountsForRange(lastYearFrom, lastYearTo);
        Map<String, Long> allTime  = uk.co.mivotor.utils.a.a.UsageEventService.readSavedCounts();
        Map<String, Long> pending = uk.co.mivotor.utils.a.a.UsageEventService.getCounts();

        for (int i = 0; i < STAT_KEYS.size(); i++) {
                String key = STAT_KEYS.get(i).key();
            // For example, 100 saved this year plus 5 pending shows 105. Last year shows only its
            // saved 100-style total, since pending counts belong to the current period.
            long pendingCount = pending.getOrDefault(key, 0L);
            Label[] cells = rows.get(i);
            cells[0].setText(NumberFormatter.formatCount(thisYear.getOrDefault(key, 0L) + pendingCount));
            cells[1].setText(NumberFormatter.formatCount(lastYear.getOrDefault(key, 0L)));
            cells[2].setText(NumberFormatter.formatCount(allTime.getOrDefault(key, 0L) + pendingCount));
        }
    }
}
