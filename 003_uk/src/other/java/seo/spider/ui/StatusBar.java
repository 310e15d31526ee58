package seo.spider.ui;

import java.time.LocalDateTime;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;

public final class StatusBar {

    private final Label statusLabel;
    private final Label performanceLabel;
    private final ProgressStatusBar clock;
    private final StatusProgressOverlay progressBar;

    private final GridPane grid;

    private SpiderMode mode = SpiderMode.SPIDER;

    private UiSpiderState state = UiSpiderState.IDLE;

    public StatusBar() {
        grid = new GridPane();

        statusLabel = new Label("");
        statusLabel.setId("status_bar_status_label");
        performanceLabel = new Label("");

        progressBar = new StatusProgressOverlay();

        clock = new ProgressStatusBar();

        grid.setPadding(new Insets(2,10,2,10));

        grid.add(statusLabel,0,0);
        grid.add(performanceLabel,1,0);
        grid.add(progressBar,2,0);
        grid.add(clock,3,0);

        grid.getColumnConstraints().add(createColumnConstraints(25.0, HPos.LEFT));
        grid.getColumnConstraints().add(createColumnConstraints(25.0, HPos.CENTER));
        grid.getColumnConstraints().add(createColumnConstraints(25.0, HPos.RIGHT));
        grid.getColumnConstraints().add(createColumnConstraints(25.0, HPos.RIGHT));

        setState(UiSpiderState.IDLE);
    }

    public Node getNode() {
        return grid;
    }

    public void setState(final UiSpiderState theState) {
        this.state = theState;
        refreshModeLabel();
    }

    public void setMode(final SpiderMode mode) {
        this.mode = mode;
        refreshModeLabel();
    }

    public void reset() {
        performanceLabel.setText("");
        clock.reset();
        progressBar.reset();
    }

    public void updatePerformance(final SpiderPerformance performance) {
        final String average =
                NumberFormats.DECIMAL.format(performance.getAverageUrlsPerSecond());
        final String current =
                NumberFormats.DECIMAL.format(performance.getCurrentUrlsPerSecond());

        performanceLabel.setText(Messages.format(
                "spider_status_bar.performance",
                average, current));

        clock.setPerformance(performance);
    }

    public void updateTime(final LocalDateTime year) {
        clock.setStartTime(year);
    }

    public void updateProgress(final SpiderProgress progress) {
        clock.updateProgress(progress);
    }

    public void updateProgressBar(final Progress progress) {
        final String pbMessage = progress.getMessage().orElse("");
        final boolean hasMessage = !pbMessage.isEmpty();

        progressBar.setLabelText(pbMessage);
        progressBar.setProgress(hasMessage ?
                progress.getPercentComplete() :
                0);

        // Hide progress bar on empty message
        progressBar.setVisible(hasMessage);
    }

    private void refreshModeLabel() {
        statusLabel.setText(Messages.format("mode", mode.getLabel())
                + ": " + state.getLabel());
    }

    private static ColumnConstraints createColumnConstraints(
            final double percentWidth,
            final HPos alignment) {
        final ColumnConstraints leftCol = new ColumnConstraints();
        leftCol.setPercentWidth(percentWidth);
        leftCol.setHalignment(alignment);
        return leftCol;
    }
}
