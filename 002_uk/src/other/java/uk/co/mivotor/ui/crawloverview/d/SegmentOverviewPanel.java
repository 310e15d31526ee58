/*
 * Chart panel showing issue counts per segment. It switches between grouping by issue type and
 * grouping by priority, and the inherited mode toggles switch between issue and URL counts.
 * Building series and filling values are handed to the current series strategy, which receives
 * this panel. A grouping toggle swaps the strategy and calls refresh, because the two groupings
 * produce different series. Series colours come from priorityColour, matched on series labels.
 */
package uk.co.mivotor.ui.crawloverview.d;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsStore;
import seo.spider.ui.UiHost;
import seo.spider.ui.ColouredXYChart;
import uk.co.mivotor.seospider.N.Provider;
import uk.co.mivotor.seospider.O.a.IssueType;
import uk.co.mivotor.seospider.O.a.Priority;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.ui.crawloverview.d.a.IssueGrouping;
import uk.co.mivotor.utils.V.Palette;
import uk.co.mivotor.utils.V.a.Buttons;

/** Bar chart of issue counts per segment, grouped by issue type or priority. */
public final class SegmentOverviewPanel extends BaseSegmentPanel {

    private final Node controls;
    /**
     * This initialiser runs after the super constructor finishes. strategyFor throws for any
     * grouping other than the two it handles.
     */
    private SeriesStrategy seriesStrategy = strategyFor(IssueGrouping.DEFAULT);

    SegmentOverviewPanel(final ResultsStore results, final UiHost host,
                         final Provider countProvider) {
        super(results, host, countProvider,
                (xAxis, yAxis) -> new ColouredXYChart<>(
                        xAxis, yAxis,SegmentOverviewPanel::priorityColour));
        var groupingToggles = new HBox();
        groupingToggles.setPadding(new Insets(0, 8, 0, 8));
        final ToggleGroup group = new ToggleGroup();
        RadioButton typeBtn = Buttons.radioButton(Messages.get("overviewpanel.segments.issue_type"));
        typeBtn.setToggleGroup(group);
        // refresh is needed rather than updateData alone, because the new strategy builds a
        // different set of series.
        typeBtn.setOnAction(e -> {
            seriesStrategy = strategyFor(IssueGrouping.ISSUE_TYPE);
            refresh();
        });
        RadioButton priorityBtn = Buttons.radioButton(Messages.get("overviewpanel.segments.issue_priority"));
        priorityBtn.setToggleGroup(group);
        priorityBtn.setOnAction(e -> {
            seriesStrategy = strategyFor(IssueGrouping.ISSUE_PRIORITY);
            refresh();
        });
        // The button that matches the default grouping starts selected, without running its
        // handler.
        group.selectToggle(IssueGrouping.DEFAULT == IssueGrouping.ISSUE_TYPE ? typeBtn : priorityBtn);
        // The priority button appears left of the type button, whatever the default is.
        groupingToggles.getChildren().addAll(priorityBtn, typeBtn);
        this.controls = groupingToggles;
    }

    @Override
    public void populateControls(final HBox controls) {
        controls.getChildren().clear();
        // Mode toggles are made anew on each call, while the grouping toggles are the same node
        // every time, so their selection is kept between calls.
        controls.getChildren().add(createModeToggles());
        controls.getChildren().add(this.controls);
    }

    @Override
    protected ObservableList<XYChart.Series<String, Number>> createSeries() {
        return seriesStrategy.createSeries();
    }

    @Override
    protected void updateData() {
        seriesStrategy.updateData();
    }

    @Override
    protected void updateCategories() {
        // Categories follow segment order, so they line up with the per-segment items the
        // strategies create.
        List<String> categories = segments.stream()
                .map(SegmentInfo::getName).toList();
        this.categories.setAll(categories);
    }

    private SeriesStrategy strategyFor(final IssueGrouping grouping) {
        return switch (grouping) {
            // Each switch builds a new strategy object bound to this panel.
            case ISSUE_PRIORITY -> new PrioritySeries(this);
            case ISSUE_TYPE -> new IssueTypeSeries(this);
            default -> throw new IllegalArgumentException("Unexpected value: " + grouping);
        };
    }

    /**
     * Priority labels and issue-type labels share three colours. High or issue gets the
     * client-error colour, medium or warning gets the medium colour, and low or opportunity gets
     * the canonicalised colour. Any other label gets the neutral colour.
     */
    private static Color priorityColour(final String label) {
        if (label.equals(Priority.HIGH.getLabel())
                    || label.equals(IssueType.ISSUE.getLabel())) {
            return Palette.CLIENT_ERROR;
        }
        if (label.equals(Priority.MEDIUM.getLabel())
                    || label.equals(IssueType.WARNING.getLabel())) {
            return Palette.MEDIUM;
        }
        if (label.equals(Priority.LOW.getLabel())
                    || label.equals(IssueType.OPPORTUNITY.getLabel())) {
            return Palette.CANONICALISED;
        }
        return Palette.NEUTRAL;
    }

}
