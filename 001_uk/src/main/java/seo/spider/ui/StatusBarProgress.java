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
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ProgressWidget;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Provides a visual representation of the session's progress in terms of total URLs, estimated remainder run time and
 * session start time.
 * <p>
 * The component consists of three widgets: One for the total URLs progress, one for the estimated remaining duration
 * and one for the session start time.
 */
final class StatusBarProgress extends StackPane {

    /** The switcher cycling back to the previous widget. */
    private final Glyph leftSwitch = IconFactory.createIcon(FontAwesome.Glyph.CHEVRON_LEFT);
    /** The switcher cycling on to the next widget. */
    private final Glyph rightSwitch = IconFactory.createIcon(FontAwesome.Glyph.CHEVRON_RIGHT);
    /** The widget displaying progress in URLs. */
    private final ProgressWidget urlsWidget = new ProgressWidget();
    /** The widget displaying progress in terms of the estimated run time. */
    private final ProgressWidget durationWidget = new ProgressWidget();
    /** The widget displaying progress in terms of the elapsed session time and the session's start time. */
    private final ProgressWidget timeWidget = new ProgressWidget();
    /** The currently displayed widget. */
    private final SimpleObjectProperty<ProgressMode> mode = new SimpleObjectProperty<>(ProgressMode.URLS);
    /** The last known spider state, or null in case the component has not yet been updated. */
    private SpiderProgress spiderState;
    /** The current spider performance metrics, or null in case the component has not yet been updated. */
    private SpiderPerformance performance;

    /**
     * Creates a new component.
     */
    StatusBarProgress() {
        this.urlsWidget.setLabelId("status_bar_url_progress_label");
        this.durationWidget.setLabelId("status_bar_duration_progress_label");
        this.timeWidget.setLabelId("status_bar_time_progress_label");

        // All three widgets get the same styling and sit behind the switchers. They differ only in
        // label id and in which mode makes them visible.
        final List<ProgressWidget> widgets = List.of(this.urlsWidget, this.durationWidget, this.timeWidget);
        widgets.forEach(widget -> {
            widget.addBarStyleClass("status-progress-bar");
            widget.addLabelStyleClass("status-progress-label");
        });
        // A higher view order is drawn and hit-tested later, so the switchers (order 0) stay
        // clickable on top of the full-size widgets stacked over them.
        widgets.forEach((ProgressWidget widget) -> widget.setViewOrder(1));

        // Exactly one widget is visible at a time because each visibility is bound to a distinct
        // mode value. Adding a mode needs a new binding here and a case in both switch handlers.
        this.urlsWidget.visibleProperty().bind(this.mode.isEqualTo(ProgressMode.URLS));
        this.durationWidget.visibleProperty().bind(this.mode.isEqualTo(ProgressMode.DURATION));
        this.timeWidget.visibleProperty().bind(this.mode.isEqualTo(ProgressMode.TIME));

        this.leftSwitch.setViewOrder(0);
        this.leftSwitch.setFontSize(10);
        this.leftSwitch.getStyleClass().add("left-progress-switcher");
        // The left switcher cycles backwards, URLS -> TIME -> DURATION -> URLS, so it mirrors the
        // right switcher's order.
        this.leftSwitch.setOnMouseClicked(event -> {
            switch (this.mode.get()) {
                case URLS -> this.mode.set(ProgressMode.TIME);
                case DURATION -> this.mode.set(ProgressMode.URLS);
                case TIME -> this.mode.set(ProgressMode.DURATION);
            }
        });
        setAlignment(this.leftSwitch, Pos.CENTER_LEFT);
        setMargin(this.leftSwitch, new Insets(0.0, 0.0, 0.0, 2.0));

        this.rightSwitch.setViewOrder(0);
        this.rightSwitch.setFontSize(10);
        this.rightSwitch.getStyleClass().add("right-progress-switcher");
        // The right switcher cycles forwards, URLS -> DURATION -> TIME -> URLS.
        this.rightSwitch.setOnMouseClicked(event -> {
            switch (this.mode.get()) {
                case URLS -> this.mode.set(ProgressMode.DURATION);
                case DURATION -> this.mode.set(ProgressMode.TIME);
                case TIME -> this.mode.set(ProgressMode.URLS);
            }
        });
        setAlignment(this.rightSwitch, Pos.CENTER_RIGHT);
        setMargin(this.rightSwitch, new Insets(0.0, 2.0, 0.0, 0.0));

        // The time widget needs placeholder text before the first call to setStartTime, since
        // otherwise it would show an empty label.
        this.showUnknownStartTime();
        this.getChildren().addAll(this.leftSwitch, this.rightSwitch, this.urlsWidget, this.durationWidget, this.timeWidget);
        // The component starts hidden and only becomes visible on the first update.
        this.reset();
    }

    /**
     * Updates the component with the current session progress.
     * <p>
     * If performance metrics are already known, updates the remaining run time estimate too.
     *
     * @param progress the progress information
     */
    final void update(final SpiderProgress progress) {
        this.urlsWidget.setLabelText(Messages.translate(
                "spider_status_bar.url_progress",
                NumberFormat.USER.format(progress.getCompleted()),
                NumberFormat.USER.format(progress.getTotal()),
                progress.getCompletedPercentText(),
                NumberFormat.USER.format(progress.getActiveAndWaiting())));
        // The completed percentage is on a 0-100 scale, but the bar expects 0.0-1.0. For example,
        // 45.0 becomes 0.45.
        this.urlsWidget.setProgress(progress.getCompletedPercent() / 100.0D);
        this.setVisible(true);

        // The duration estimate needs both progress and performance. Whichever of update or
        // setPerformance arrives second triggers the first estimate.
        if (this.performance != null) {
            this.updateDuration(progress, this.performance);
        }
        // This is stored after the duration update, so the estimate uses the progress passed in
        // rather than the previous state.
        this.spiderState = progress;
    }

    /**
     * Sets and shows the session start time, or shows an unknown start time if the given parameter is null.
     *
     * @param time the session start time or null if unknown
     */
    final void setStartTime(final LocalDateTime time) {
        if (time != null) {
            // The pattern gives text such as "3 Mar 2024 (14:05:09)". The month abbreviation
            // follows the JVM's default locale.
            this.timeWidget.setLabelText(Messages.translate(
                    "spider_status_bar.start_time",
                    time.format(DateTimeFormatter.ofPattern("d MMM yyyy (HH:mm:ss)"))));
        } else {
            this.showUnknownStartTime();
        }
    }

    /**
     * Updates the remaining duration estimate using the current spider performance.
     *
     * @param update the spider performance
     */
    final void setPerformance(final SpiderPerformance update) {
        // Performance may arrive before any progress. In that case it is only stored and is used
        // on the next update.
        if (this.spiderState != null) {
            this.updateDuration(this.spiderState, update);
        }
        this.performance = update;
    }

    /**
     * Updates the remaining duration estimate from the given spider progress and performance metrics.
     */
    private void updateDuration(final SpiderProgress spiderProgress, final SpiderPerformance update) {
        final StopWatchResult elapsedCrawlTime = update.getCrawlDuration();
        // No estimate can be made before a rate is known.
        if (update.getAverageUrlsPerSecond() <= 0) {
            return;
        }
        // Remaining time is the outstanding URLs divided by the average rate, cut to whole seconds
        // before conversion to millis. For example, 250 URLs at 4.0/s gives 62.5, cut to 62, then
        // 62000 ms.
        final StopWatchResult estimatedCrawlTime = new StopWatchResult(
                (long) (spiderProgress.getActiveAndWaiting() / update.getAverageUrlsPerSecond())
                        * 1000L);

        this.durationWidget.setLabelText(Messages.translate(
                "spider_status_bar.duration_progress",
                elapsedCrawlTime.toHoursMinutesSeconds(),
                estimatedCrawlTime.toHoursMinutesSeconds()));

        // The ratio is elapsed time over elapsed plus estimated remaining time. For example,
        // 120000 / (120000 + 62000) is about 0.66.
        this.durationWidget.setProgress((double) elapsedCrawlTime.getDurationInMillis() / (double) (elapsedCrawlTime.getDurationInMillis() + estimatedCrawlTime.getDurationInMillis()));
        // The time widget's bar uses the same ratio as the duration bar, while its label keeps
        // showing the start time.
        this.timeWidget.setProgress((double) elapsedCrawlTime.getDurationInMillis() / (double) (elapsedCrawlTime.getDurationInMillis() + estimatedCrawlTime.getDurationInMillis()));
    }

    /**
     * Shows the unknown start time text in the time widget.
     */
    private void showUnknownStartTime() {
        this.timeWidget.setLabelText(Messages.translate("spider_status_bar.unknown_start_time"));
    }

    /**
     * Resets the component to its initial state and hides it.
     */
    public final void reset() {
        // The widgets are reset, but the stored spiderState and performance are kept, so the next
        // update or setPerformance still computes a duration from the old values.
        this.urlsWidget.reset();
        this.durationWidget.reset();
        this.timeWidget.reset();
        this.setVisible(false);
    }
}
