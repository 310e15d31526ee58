/*
 * Opens a window-modal, fixed-size stage around a chart. The chart is fed all-time totals of URLs
 * crawled and crawl sessions, each summed from the stored and the live counts, plus crawl quirks
 * and the top three keys for the issue, export and tab prefixes. keyFormatter maps those raw keys
 * to display text before they reach the chart. The chart's animation is started and stopped with
 * the stage's shown and hidden events, and Esc closes the stage.
 */
package uk.co.mivotor.seospider.ui.usage;

import java.util.Map;
import java.util.function.UnaryOperator;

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

import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.W.j.ImageExporter;

/** Modal window showing the usage chart; closes on close or Esc. */
final class UsageStatsWindow {

    private final Window owner;
    private final UnaryOperator<String> keyFormatter;

    UsageStatsWindow(Window owner, UnaryOperator<String> keyFormatter) {
        this.owner = owner;
        this.keyFormatter = keyFormatter;
    }

    void show() {
        // Gather stats
        Map<String, Long> persistentCounts = UsageEventService.readSavedCounts();
        Map<String, Long> liveCounts = UsageEventService.getCounts();
        // Index 0 holds URLs crawled and index 1 holds crawl sessions, passed to the chart in that
        // order; these totals ignore any time period.
        long[] counts = { persistentCounts.getOrDefault(UsageStat.URL_CRAWLED.key(), 0L) + liveCounts.getOrDefault(UsageStat.URL_CRAWLED.key(), 0L),
                          persistentCounts.getOrDefault(UsageStat.CRAWL_STARTED.key(), 0L) + liveCounts.getOrDefault(UsageStat.CRAWL_STARTED.key(), 0L) };

        // Create chart
        double chartSize = 540;
        // The chart is built at 540 square and the scene below uses the same size, with resizing
        // disabled so the two stay matched.
        ChartCanvas chart = new ChartCanvas(chartSize, counts[0], counts[1], CrawlQuirks.buildQuirks(),
                loadCountsByPrefix("issue.issue:"), loadCountsByPrefix("export:"), loadCountsByPrefix("tab:"));
        // Snapshots of the chart are saved as PNG images.
        chart.setSnapshotHandler(UsageStatsWindow::saveSnapshot);

        // Wrap in StackPane
        var root = new StackPane(new Group(chart));
        root.setBackground(Background.fill(Color.web("#2c2c2c")));

        // Show window
        var stage = new Stage();
        stage.initOwner(owner);
        // Window-modal blocks input only to the owner window, not to the rest of the application.
        stage.initModality(Modality.WINDOW_MODAL);
        stage.setTitle("");
        stage.setResizable(false);
        stage.getIcons().addAll(AppIcons.getImages());
        var scene = new Scene(root, chartSize, chartSize);
        scene.setOnKeyPressed(e -> { if (e.getCode() == KeyCode.ESCAPE) stage.close(); });
        stage.setScene(scene);
        stage.setOnShown(e -> chart.startAnimation());
        // The animation stops whenever the stage hides, whether by Esc or the window's close
        // control.
        stage.setOnHidden(e -> chart.stopAnimation());
        stage.show();
    }

    /**
     * Save the chart snapshot via {@link ImageExporter#saveImage}.
     */
    private static void saveSnapshot(Window owner, WritableImage image) {
        ImageExporter.saveImage(owner, image);
    }

    /** Top-3 events for one prefix, formatted key → count. */
    private Map<String, Long> loadCountsByPrefix(String prefix) {
        Map<String, Long> raw = UsageEventService.readTopCounts(prefix, 3);
        // The LinkedHashMap keeps keys in the order readTopCounts yields them. If two raw keys
        // format to the same text, the later value replaces the earlier one and fewer than three
        // entries remain.
        Map<String, Long> result = new java.util.LinkedHashMap<>();
        raw.forEach((k, v) -> {
            result.put(keyFormatter.apply(k), v);
        });
        return result;
    }
}
