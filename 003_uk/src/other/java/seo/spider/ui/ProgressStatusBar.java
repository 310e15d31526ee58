/*
 * A status bar that stacks three progress overlays (URL count, crawl duration and start time) and
 * shows one at a time, chosen by a mode property that two chevron glyphs cycle backwards and
 * forwards. updateProgress and setPerformance each store their latest value, and whichever arrives
 * after the other has already been stored also refreshes the duration estimate, so the estimate
 * needs both. reset clears all three bars and hides the bar until the next progress update makes
 * it visible again.
 */
package seo.spider.ui;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import seo.spider.time.StopWatchResult;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.ui.controls.ProgressOverlay;
import uk.co.mivotor.utils.fx.icons.GlyphFactory;
import uk.co.mivotor.utils.utils.NumberFormats;

final class ProgressStatusBar extends StackPane {

    private final Glyph leftSwitcher = GlyphFactory.glyph(FontAwesome.Glyph.CHEVRON_LEFT);
    private final Glyph rightSwitcher = GlyphFactory.glyph(FontAwesome.Glyph.CHEVRON_RIGHT);
    private final ProgressOverlay urlProgress = new ProgressOverlay();
    private final ProgressOverlay durationProgress = new ProgressOverlay();
    private final ProgressOverlay timeProgress = new ProgressOverlay();
    /**
     * Current display mode; each overlay's visibility is bound to its own constant, so only the
     * overlay matching the mode is shown.
     */
    private final SimpleObjectProperty<ChartAxisType> mode = new SimpleObjectProperty<>(ChartAxisType.URLS);
    /**
     * Latest performance and progress snapshots, null until first set; each is used by the setter
     * of the other to compute the duration estimate.
     */
    private SpiderPerformance performance;
    private SpiderProgress progress;

    ProgressStatusBar() {
        urlProgress.setLabelId("status_bar_url_progress_label");
        durationProgress.setLabelId("status_bar_duration_progress_label");
        timeProgress.setLabelId("status_bar_time_progress_label");
        List.of(urlProgress, durationProgress, timeProgress).forEach(progress -> {
            progress.addBarStyleClass("status-progress-bar");
            progress.addLabelStyleClass("status-progress-label");
        });
        // Overlays get view order 1 and the chevrons 0, and a lower view order is drawn in front,
        // so the chevrons stay on top and clickable even though the overlays are added after them.
        List.of(urlProgress, durationProgress, timeProgress).forEach(p -> p.setViewOrder(1));
        urlProgress.visibleProperty().bind(mode.isEqualTo(ChartAxisType.URLS));
        durationProgress.visibleProperty().bind(mode.isEqualTo(ChartAxisType.DURATION));
        timeProgress.visibleProperty().bind(mode.isEqualTo(ChartAxisType.TIME));
        leftSwitcher.setViewOrder(0);
        leftSwitcher.setFontSize(10);
        leftSwitcher.getStyleClass().add("left-progress-switcher");
        // switches to the previous mode
        leftSwitcher.setOnMouseClicked((event) -> {
            // Cases are keyed on the enum ordinal, so reordering ChartAxisType's constants changes
            // the cycle; an ordinal outside 0 to 2 leaves the mode unchanged.
            switch (mode.get().ordinal()) {
                case 0 -> mode.set(ChartAxisType.TIME);
                case 1 -> mode.set(ChartAxisType.URLS);
                case 2 -> mode.set(ChartAxisType.DURATION);
            }
        });
        StackPane.setAlignment(leftSwitcher, Pos.CENTER_LEFT);
        StackPane.setMargin(leftSwitcher, new Insets(0, 0, 0, 2));
        rightSwitcher.setViewOrder(0);
        rightSwitcher.setFontSize(10);
        rightSwitcher.getStyleClass().add("right-progress-switcher");
        // switches to the next mode
        rightSwitcher.setOnMouseClicked((event) -> {
            // Steps through the same three ordinals in the opposite direction to the left chevron,
            // so one click on each returns to the starting mode.
            switch (mode.get().ordinal()) {
                case 0 -> mode.set(ChartAxisType.DURATION);
                case 1 -> mode.set(ChartAxisType.TIME);
                case 2 -> mode.set(ChartAxisType.URLS);
            }
        });
        StackPane.setAlignment(rightSwitcher, Pos.CENTER_RIGHT);
        StackPane.setMargin(rightSwitcher, new Insets(0, 2, 0, 0));
        // Sets the start-time label before any start time is known.
        showUnknownStartTime();
        getChildren().addAll(leftSwitcher, rightSwitcher, urlProgress, durationProgress, timeProgress);
        // The bar starts hidden; updateProgress makes it visible.
        reset();
    }

    final void updateProgress(SpiderProgress progress) {
        this.urlProgress.setLabelText(Messages.format("spider_status_bar.url_progress",
                NumberFormats.INTEGER.format(progress.getCompleted()),
                NumberFormats.INTEGER.format(progress.getTotal()),
                progress.getPercentCompletedText(),
                NumberFormats.INTEGER.format(progress.getPending()))
        );
        // The percentage is scaled to the 0 to 1 range that setProgress takes, e.g. 40 percent
        // becomes 0.4.
        this.urlProgress.setProgress(progress.getPercentCompleted() / 100.0);
        setVisible(true);
        SpiderProgress latest = progress;
        // The estimate is only refreshed once a performance snapshot exists; setPerformance covers
        // the opposite order.
        if (this.performance != null) {
            updateDurationProgress(latest, this.performance);
        }
        this.progress = latest;
    }

    final void setStartTime(LocalDateTime time) {
        // A null time falls back to the unknown-start-time label instead of formatting.
        if (time == null) {
            showUnknownStartTime();
            return;
        }
        String formatted = time.format(DateTimeFormatter.ofPattern("d MMM yyyy (HH:mm:ss)"));
        this.timeProgress.setLabelText(Messages.format("spider_status_bar.start_time", formatted));
    }

    final void setPerformance(SpiderPerformance performance) {
        // Needs an earlier progress snapshot for the pending count; without one, only the
        // performance is stored.
        if (this.progress != null) {
            updateDurationProgress(this.progress, performance);
        }
        this.performance = performance;
    }

    private void updateDurationProgress(SpiderProgress progress, SpiderPerformance performance) {
        StopWatchResult elapsed = performance.getCrawlDuration();
        double rate = performance.getAverageUrlsPerSecond();
        // No estimate can be made before a rate is known.
        if (rate <= 0) {
            return;
        }
        // Remaining time is pending URLs divided by the rate, truncated to whole seconds before
        // scaling to milliseconds. Example: 250 pending at 100 URLs per second gives 2.5, cast to
        // 2, so 2000 ms.
        StopWatchResult total = new StopWatchResult((long) (progress.getPending() / rate) * 1000);
        this.durationProgress.setLabelText(Messages.format(
                "spider_status_bar.duration_progress", elapsed.getFormatted(), total.getFormatted())
        );
        // The time bar shows the same elapsed/(elapsed + remaining) ratio as the duration bar.
        long overall = elapsed.getMillis() + total.getMillis();
        // The guard avoids dividing by zero when both times are zero. Example: 3000 ms elapsed and
        // 1000 ms remaining gives 0.75.
        double fraction = overall > 0 ? (double) elapsed.getMillis() / overall : 0;
        this.durationProgress.setProgress(fraction);
        this.timeProgress.setProgress(fraction);
    }

    private void showUnknownStartTime() {
        this.timeProgress.setLabelText(Messages.get("spider_status_bar.unknown_start_time"));
    }

    /**
     * Resets all three overlays and hides the bar until the next updateProgress call.
     */
    public final void reset() {
        urlProgress.reset();
        durationProgress.reset();
        timeProgress.reset();
        setVisible(false);
    }

}
