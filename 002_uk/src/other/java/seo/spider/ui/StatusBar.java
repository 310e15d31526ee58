/*
 * Builds a four-column status bar showing the spider mode and state, crawl rates, a progress part
 * and a timer. setState and setMode each store their value and then rebuild the status text from
 * both. The update overloads pass performance, time and event data on to the timer and the
 * progress part. reset clears the rate text, the timer and the progress part, but leaves the mode
 * and state label unchanged.
 */
package seo.spider.ui;

import java.time.LocalDateTime;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import seo.spider.spider.SpiderPerformance;

public final class StatusBar
{
    private final Label statusLabel;

    private final Label performanceLabel;

    private final StatusTimer timer;

    private final StatusProgress progress;

    private final GridPane grid = new GridPane();

    /**
     * Starts as SPIDER because the constructor's setState call builds text that already needs a
     * mode, before any setMode call.
     */
    private SpiderMode mode = SpiderMode.SPIDER;

    private StatusState state = StatusState.IDLE;

    public StatusBar()
    {
        this.statusLabel = new Label("");
        this.statusLabel.setId("status_bar_status_label");
        this.performanceLabel = new Label("");
        this.progress = new StatusProgress();
        this.timer = new StatusTimer();

        grid.setPadding(new Insets(2, 10, 2, 10));
        grid.add(statusLabel, 0, 0);
        grid.add(performanceLabel, 1, 0);
        grid.add(progress, 2, 0);
        grid.add(timer, 3, 0);

        // Four columns of 25 percent each fill the full width. They are added in the same order as
        // column indexes 0 to 3 above, so the status is left aligned, the rates are centred, and
        // progress and timer are right aligned.
        grid.getColumnConstraints().add(columnConstraints(25, HPos.LEFT));
        grid.getColumnConstraints().add(columnConstraints(25, HPos.CENTER));
        grid.getColumnConstraints().add(columnConstraints(25, HPos.RIGHT));
        grid.getColumnConstraints().add(columnConstraints(25, HPos.RIGHT));

        // Fills in the label at once; without this, the status label would stay empty until the
        // first setState or setMode call.
        setState(StatusState.IDLE);

    }

    public Node getNode()
    {
        return grid;
    }

    public void setState(final StatusState state)
    {
        this.state = state;
        updateStatusText();
    }

    public void setMode(final SpiderMode mode)
    {
        this.mode = mode;
        updateStatusText();
    }

    public void reset()
    {
        performanceLabel.setText("");
        timer.reset();
        progress.reset();
    }

    public void update(final SpiderPerformance performance)
    {
        final String currentRate = NumberFormats.formatter.format(performance.getCurrentRate());
        final String averageRate = NumberFormats.formatter.format(performance.getAverageRate());
        performanceLabel.setText(
            Messages.get("spider_status_bar.performance", currentRate, averageRate));

        timer.update(performance);
    }

    public void update(final LocalDateTime currentTime)
    {
        timer.update(currentTime);
    }

    public void update(final SpiderEvent event)
    {
        timer.update(event);
    }

    public void update(final ProgressInfo progressInfo)
    {
        final String label = progressInfo.getLabel().orElse("");
        progress.setText(label);
        // An absent or empty label hides the progress part and sets its progress to 0, ignoring
        // the reported value; any non-empty label shows it with the reported progress.
        progress.setProgress(label.isEmpty() ? 0 : progressInfo.getProgress());
        progress.setVisible(!label.isEmpty());
    }

    private void updateStatusText()
    {
        // The text is the localised "mode" message formatted with the mode's display name,
        // followed by ": " and the state's display name.
        statusLabel.setText(Messages.get("mode", mode.getDisplayName()) +
            ": " + state.getDisplayName());
    }

    private static ColumnConstraints columnConstraints(final double width, final HPos alignment)
    {
        final ColumnConstraints constraints = new ColumnConstraints();
        constraints.setPercentWidth(width);
        constraints.setHalignment(alignment);
        return constraints;
    }
}
