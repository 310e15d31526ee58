/*
 * Gathers usage data from UsageEventService: all-time totals, twelve monthly counts, and
 * user-agent counts. It passes them to a GraphCanvas hosted in a fixed-size, window-modal Stage.
 * The chart's animation starts when the stage is shown and stops when it is hidden. Clicking the
 * chart hands its image to ImageExporter.
 */
package uk.co.mivotor.ui.javafx.r;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.image.WritableImage;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Shows the usage stats chart in its own modal Stage.
 */
final class UsageStatsDialog {

    /**
     * Used for both the canvas and the scene, so the window is square and the chart fills it.
     */
    private static final double WINDOW_SIZE = 540;

    private final Window owner;

    UsageStatsDialog(Window owner) {
        this.owner = owner;
    }

    /** Builds and shows the modal chart window. */
    final void show() {
        // Index 0 holds files imported and index 1 holds log lines analysed, matching the
        // GraphCanvas argument order.
        long[] totals = getTotals();
        List<MonthlyCount> monthly = buildMonthlyUsage();
        // Passes the key prefix "useragent:" and a limit of 4 to readTopCounts.
        Map<String, Long> userAgents =
                uk.co.mivotor.utils.a.a.UsageEventService.readTopCounts("useragent:", 4);

        GraphCanvas chart =
                new GraphCanvas(WINDOW_SIZE, totals[0], totals[1], monthly, userAgents);
        // The canvas calls back with a window and an image, which go straight to ImageExporter.
        chart.setClickHandler(UsageStatsDialog::saveImage);
        StackPane root = new StackPane(new Group(chart));
        root.setBackground(Background.fill(Color.web("#2c2c2c")));

        Stage stage = new Stage();
        stage.initOwner(owner);
        // WINDOW_MODAL blocks input to the owner window only, not to other application windows.
        stage.initModality(Modality.WINDOW_MODAL);
        stage.setTitle("");
        stage.setResizable(false);

        Scene scene = new Scene(root, WINDOW_SIZE, WINDOW_SIZE);
        // Escape closes the stage, which also triggers the hidden handler below.
        scene.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ESCAPE) {
                stage.close();
            }
        });
        stage.setScene(scene);
        // Tying the animation to shown and hidden stops it however the window closes, whether by
        // Escape or the window control.
        stage.setOnShown(e -> chart.startAnimation());
        stage.setOnHidden(e -> chart.stopAnimation());
        stage.show();
    }

    /** Log lines analysed per month over the last 12 calendar months, oldest first. */
    private static List<MonthlyCount> buildMonthlyUsage() {
        YearMonth current = YearMonth.now();
        // The current month plus the 11 before it gives 12 months.
        YearMonth earliest = current.minusMonths(11);
        LocalDate from = earliest.atDay(1);
        // from and to are passed as ISO yyyy-MM-dd strings via LocalDate.toString.
        LocalDate to = current.atEndOfMonth();

        Map<String, Long> days = uk.co.mivotor.utils.a.a.UsageEventService.readDailyCounts(
                uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED.key(),
                from.toString(), to.toString());

        Map<YearMonth, Long> byMonth = new TreeMap<>();
        // Every month is pre-filled with 0, so months with no recorded days still appear. The
        // TreeMap keeps YearMonth keys in chronological order.
        for (YearMonth m = earliest; !m.isAfter(current); m = m.plusMonths(1)) {
            byMonth.put(m, 0L);
        }
        // Each day key is parsed as an ISO date, and its count is added to that day's month.
        days.forEach((day, count) -> byMonth.merge(YearMonth.from(LocalDate.parse(day)), count, Long::sum));
        // Include the current pending count in this month
        byMonth.merge(current,
                uk.co.mivotor.utils.a.a.UsageEventService.getCounts().getOrDefault(
                        uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED.key(), 0L),
                Long::sum);

        // The list is built in TreeMap order, so it runs oldest month first.
        List<MonthlyCount> result = new ArrayList<>(byMonth.size());
        byMonth.forEach((ym, c) -> result.add(new MonthlyCount(ym, c)));
        return result;
    }

    /** {imported, analysed} all-time totals, including pending counts. */
    private static long[] getTotals() {
        Map<String, Long> allTime = uk.co.mivotor.utils.a.a.UsageEventService.readSavedCounts();
        Map<String, Long> pending = uk.co.mivotor.utils.a.a.UsageEventService.getCounts();
        // Saved and pending counts are added together; a missing key counts as 0 in either map.
        long imported = allTime.getOrDefault(uk.co.mivotor.analyser.a.a.UsageStat.FILE_IMPORTED.key(), 0L)
                + pending.getOrDefault(uk.co.mivotor.analyser.a.a.UsageStat.FILE_IMPORTED.key(), 0L);
        long analysed = allTime.getOrDefault(uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED.key(), 0L)
                + pending.getOrDefault(uk.co.mivotor.analyser.a.a.UsageStat.LOG_LINES_ANALYSED.key(), 0L);
        return new long[]{imported, analysed};
    }

    private static void saveImage(Window window, WritableImage image) {
        uk.co.mivotor.utils.W.j.ImageExporter.saveImage(window, image);
    }
}
