/*
 * Builds and updates a four-column status strip, each column a quarter of the width. The columns
 * hold the mode box (status text plus an optional MCP indicator), the speed label with a throttle
 * indicator, a progress label and a stats panel. Mode, crawl state and the MCP flag are kept as
 * fields, and the status text is rebuilt from all three whenever any of them changes. Performance,
 * time and progress calls pass their data straight on to these controls.
 */
package seo.spider.ui;

import java.time.LocalDateTime;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.shape.Circle;

import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.SpiderProgress;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;

public final class StatusBar
{
    private final HBox modeBox = new HBox(10);
    private final Label statusLabel;
    private final Label performanceLabel;
    private final Node throttleIndicator;
    /**
     * One tooltip, created once and installed on the throttle indicator, whose text is replaced on
     * each throttled update.
     */
    private final Tooltip throttleTooltip = ControlFactory.tooltip("");
    private final StatusBarProgress statsPanel;
    private final AnalysisProgressLabel progressBar;

    private final GridPane rootGrid = new GridPane();

    /**
     * These three fields are combined by refreshStatusText, so each setter must call it to keep
     * the label current.
     */
    private SpiderMode spiderMode = SpiderMode.SPIDER;
    private StatusBarState crawlState = StatusBarState.IDLE;
    private boolean mcpActive = false;

    public StatusBar()
    {
        statusLabel = new Label("");
        statusLabel.setId("status_bar_status_label");
        performanceLabel = new Label("");
        progressBar = new AnalysisProgressLabel();
        statsPanel = new StatusBarProgress();
        throttleIndicator = createThrottleIndicator();

        final HBox rightBox = new HBox(10);
        rightBox.setAlignment(Pos.CENTER_RIGHT);
        rightBox.getChildren().addAll(performanceLabel, throttleIndicator);

        statusLabel.setAlignment(Pos.CENTER_LEFT);
        modeBox.setAlignment(Pos.CENTER_LEFT);

        rootGrid.setPadding(new Insets(2, 10, 2, 10));

        rootGrid.add(modeBox, 0, 0);
        rootGrid.add(rightBox, 1, 0);
        rootGrid.add(progressBar, 2, 0);
        rootGrid.add(statsPanel, 3, 0);

        rootGrid.getColumnConstraints().add(createColumnConstraints(BASE_COLUMN_WIDTH_PERCENT, HPos.LEFT));
        rootGrid.getColumnConstraints().add(createColumnConstraints(BASE_COLUMN_WIDTH_PERCENT, HPos.CENTER));
        rootGrid.getColumnConstraints().add(createColumnConstraints(BASE_COLUMN_WIDTH_PERCENT, HPos.RIGHT));
        rootGrid.getColumnConstraints().add(createColumnConstraints(BASE_COLUMN_WIDTH_PERCENT, HPos.RIGHT));
        // Run once here so that the label shows the idle text and the throttle indicator is hidden
        // from the start.
        setCrawlState(StatusBarState.IDLE);
    }

    public final Node getView()
    {
        return rootGrid;
    }

    public final void setCrawlState(StatusBarState state)
    {
        this.crawlState = state;
        // The throttle indicator is shown only during an active crawl; every other state hides it.
        if (state != StatusBarState.ACTIVE) {
            setThrottleStatus(false, "");
        }
        refreshStatusText();
    }

    public final void setSpiderMode(SpiderMode mode)
    {
        spiderMode = mode;
        refreshStatusText();
    }

    public final void setMcpActive(boolean active)
    {
        this.mcpActive = active;
        refreshStatusText();
    }

    public final void reset()
    {
        // The mode and crawl state text are kept; only speed, throttle, stats and the progress
        // label are cleared.
        performanceLabel.setText("");
        setThrottleStatus(false, "");
        statsPanel.reset();
        progressBar.reset();
    }

    public final void updatePerformance(SpiderPerformance performance)
    {
        // Both rates are formatted with two decimals before being placed into the translated
        // message.
        final String average = NumberFormat.TWO_DEC.format(performance.getAverageUrlsPerSecond());
        final String current = NumberFormat.TWO_DEC.format(performance.getCurrentUrlsPerSecond());
        final String performanceLabelText = Messages.translate("spider_status_bar.performance", average, current);

        performanceLabel.setText(performanceLabelText);
        setThrottleStatus(performance.isThrottled(), performance.getThrottleStatus());
        statsPanel.setPerformance(performance);
    }

    public final void updateTime(LocalDateTime start)
    {
        statsPanel.setStartTime(start);
    }

    public final void updateProgress(SpiderProgress progress)
    {
        statsPanel.update(progress);
    }

    public final void updateSummary(Progress msg)
    {
        final String message = msg.getMessage().orElse("");
        // A missing message is treated like an empty one: the progress is set to 0 and the label
        // is hidden, so stale progress is not left on screen.
        final boolean empty = message.isEmpty();
        progressBar.setLabelText(message);
        progressBar.setProgress(empty ? 0.0 : msg.getProgressAsFloat());
        progressBar.setVisible(!empty);
    }

    private void refreshStatusText()
    {
        final String statusText = String.format("%s: %s", Messages.translate("mode", spiderMode.getLocalizedName()), crawlState.getLocalizedName());
        statusLabel.setText(statusText);
        // The box is rebuilt from scratch, so the MCP indicator, a new node on each call, always
        // comes before the status label and never appears twice.
        modeBox.getChildren().clear();
        if (mcpActive) {
            modeBox.getChildren().add(createMcpIndicator());
        }
        modeBox.getChildren().add(statusLabel);
    }

    private void setThrottleStatus(boolean throttled, String status)
    {
        throttleIndicator.setVisible(throttled);
        // Setting managed as well as visible lets the hidden indicator give its space back to the
        // layout.
        throttleIndicator.setManaged(throttled);
        if (throttled)
        {
            // When not throttled, the tooltip keeps its old text; it cannot be seen then, because
            // the indicator is hidden.
            throttleTooltip.setText(status);
        }
    }

    private HBox createThrottleIndicator()
    {
        final HBox container = new HBox(8);
        container.setId("status_bar_throttle_indicator");
        container.setAlignment(Pos.CENTER_LEFT);
        // Starts hidden and unmanaged until a throttled performance update arrives.
        container.setVisible(false);
        container.setManaged(false);
        final Circle circle = new Circle(5);
        circle.getStyleClass().add("throttle-status-circle");
        final Label label = new Label(Messages.translate("crawl.status.throttled"));
        label.getStyleClass().add("throttle-status-label");
        container.getChildren().addAll(circle, label);

        Tooltip.install(container, throttleTooltip);
        return container;
    }

    private static ColumnConstraints createColumnConstraints(double percentWidth, HPos halignment)
    {
        final ColumnConstraints column = new ColumnConstraints();
        column.setPercentWidth(BASE_COLUMN_WIDTH_PERCENT);
        column.setHalignment(halignment);
        return column;
    }

    private static Node createMcpIndicator()
    {
        final HBox container = new HBox();
        container.setAlignment(Pos.CENTER_LEFT);
        container.setSpacing(8);
        final Circle circle = new Circle(5);
        circle.getStyleClass().add("mcp-status-circle");
        final Label label = new Label(Messages.translate("spider_status_bar.mcp_server_active"));
        label.getStyleClass().add("mcp-status-label");
        label.setAlignment(Pos.CENTER_LEFT);
        container.getChildren().addAll(circle, label);
        return container;
    }

    /**
     * Four columns at 25 percent fill the whole width.
     */
    private static final double BASE_COLUMN_WIDTH_PERCENT = 25;
}
