/*
 * Draws one series per segment with an issue count for each element category, narrowed by
 * issue-type and priority radio buttons. refreshAxes loads elements from the supplier, fills
 * elementsByName and replaces the category list, and buildSeries then creates a zero-filled data
 * point per segment and category. updateChart overwrites those points in place, pairing series and
 * segments by index, and is called again whenever a filter button changes viewFilter or
 * priorityFilter. countIssues resolves a category name through elementsByName, which only
 * refreshAxes fills.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.chart.XYChart;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ColourMappedChart;
import seo.spider.ui.TabStateHolder;
import uk.co.mivotor.seospider.issue.IssuePriority;
import uk.co.mivotor.seospider.issue.IssueType;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.ColourConverter;
import uk.co.mivotor.utils.ui.controls.Controls;

/**
 * Chart of issue counts per segment and element, filterable by issue type and priority.
 */
public class SegmentChart extends ChartTab {
    
    private static final Logger LOG = LogManager.getLogger(SegmentChart.class);
    /**
     * The defaults are both the starting values of the filter fields and the buttons preselected
     * in addTo, so changing one keeps the view and the controls consistent.
     */
    private static final IssueFilter DEFAULT_VIEW_FILTER = IssueFilter.ALL;
    private static final IssuePriorityFilter DEFAULT_PRIORITY_FILTER = IssuePriorityFilter.ALL;

    /**
     * A supplier which provides a list of elements to display on this chart.
     */
    private final ElementSupplier elementsSource;
    /**
     * A mapping of element names to their element types. The keys are the names of the elements in {@link #elementsSource}
     */
    private final Map<String, SeoElementTab> elementsByName = new HashMap<>();

    /** The active filter based on {@link IssueType}. */
    private IssueFilter viewFilter = DEFAULT_VIEW_FILTER;
    /** The active filter based on {@link IssuePriority}. */
    private IssuePriorityFilter priorityFilter = DEFAULT_PRIORITY_FILTER;

    /**
     * The chart factory colours each series by looking up the segment whose name equals the series
     * name.
     */
    SegmentChart(final ResultsManager results, final TabStateHolder settings, final StatsManager stats,
                 ElementSupplier elementsSource) {
        super(results,
              settings,
              stats,
              (xAxis, yAxis) -> new ColourMappedChart<>(xAxis, yAxis, (segmentName) -> {
                  // Segments are re-read from the config on every colour request, and the first
                  // segment with an equal name wins when names repeat.
                  final List<SegmentInfo> segmentList = results.getConfig().getSegmentSettings().getSegments();
                  return segmentList.stream()
                      .filter(segment -> segment.getName().equals(segmentName))
                      .findFirst()
                      .map(segment -> ColourConverter.toColor(segment.getColour()))
                      .orElseThrow(() -> {
                          // A series name that matches no configured segment is logged and then
                          // fails with IllegalArgumentException instead of getting a fallback
                          // colour.
                          LOG.fatal("No segment with name '{}'. Segments: {}",
                                    segmentName, segmentList);
                          return new IllegalArgumentException("Failed to get colour for segment");
                      });
              }));
        this.elementsSource = elementsSource;
    }

    @Override
    protected final ObservableList<XYChart.Series<String, Number>> buildSeries() {
        ObservableList<XYChart.Series<String, Number>> dataSeriesList = FXCollections.observableArrayList();

        // Series are added in segment order, and updateChart relies on that order to pair the
        // series at index i with segments.get(i).
        for (SegmentInfo segment : segments) {
            XYChart.Series<String, Number> serie =
                new XYChart.Series<>(segment.getName(), FXCollections.observableArrayList());

            dataSeriesList.add(serie);
            
            for (String category : categories) {
                // Each category starts at zero so that updateChart can update the point at index j
                // in place and compare against a baseline.
                serie.getData().add(new XYChart.Data<>(category, 0));
            }
        }
        return dataSeriesList;
    }

    @Override
    protected final void updateChart() {
        // Math.min stops the loop at the shorter of segments and chart data, so any extra entries
        // on either side are skipped.
        for (int i = 0; i < Math.min(segments.size(), chart.getData().size()); i++) {
            XYChart.Series<String, Number> series = chart.getData().get(i);
            SegmentInfo segment = segments.get(i);
            for (int j = 0; j < categories.size(); j++) {
                final String category = categories.get(j);

                // Effectively final copies, needed because the stream lambdas below capture them.
                final SegmentInfo segmentSettings = segment;
                final String element = category;
                final SegmentChart self = this;
                int count = 0;
                // With both filters on ALL, every type and priority pair is summed; with one
                // filter fixed, only the other is summed over, so a specific type with ALL
                // priorities gives the sum of that type's count across each priority.
                if (self.viewFilter == IssueFilter.ALL && self.priorityFilter == IssuePriorityFilter.ALL) {
                    // Count all issues that fulfill the criteria
                    for (IssueType type : IssueType.values()) {
                        for (IssuePriority priority : IssuePriority.values()) {
                            count += countIssues(segmentSettings, element, type, priority);
                        }
                    }
                } else if (self.viewFilter == IssueFilter.ALL) {
                    // count issues of specific priority
                    count = Arrays.stream(IssueType.values())
                        .mapToInt(type -> countIssues(segmentSettings, element, type, self.priorityFilter.getPriority()))
                        .sum();
                } else if (self.priorityFilter == IssuePriorityFilter.ALL) {
                    // count issues of specific type
                    count = Arrays.stream(IssuePriority.values())
                        .mapToInt(priority -> countIssues(segmentSettings, element, self.viewFilter.getIssueType(), priority))
                        .sum();
                } else {
                    // count issues of specific type and priority
                    count = countIssues(segmentSettings, element, self.viewFilter.getIssueType(), self.priorityFilter.getPriority());
                }

                final int value = count;
                final XYChart.Data<String, Number> data = series.getData().get(j);
                // The tooltip is reinstalled and the point updated only when the count changed,
                // which avoids redundant chart updates on unchanged data.
                if (data.getYValue().intValue() != value) {
                  installTooltip(segment.getName(), category, value, data);
                  data.setYValue(value);
                }
            }
        }
    }

    @Override
    protected final void refreshAxes() {
        final List<SeoElement> elementList = elementsSource.get();
        // Clearing first drops elements that the supplier no longer returns; with duplicate names
        // the last element's tab wins in the map, while categories keep every name.
        elementsByName.clear();
        elementList.forEach(issue -> elementsByName.put(issue.getName(), issue.getType()));

        final List<String> categoryList = elementList.stream().map(SeoElement::getName).toList();
        categories.setAll(categoryList);
    }

    @Override
    public final void addTo(HBox node) {
        // The parent's controls go first, then one box of issue-type buttons and one of priority
        // buttons.
        super.addTo(node);
        final HBox viewFilterBox = new HBox();
        viewFilterBox.setPadding(new Insets(0, 8, 0, 8));
        final ToggleGroup viewGroup = new ToggleGroup();
        for (IssueFilter filter : IssueFilter.values()) {
            // Each handler captures its own filter, stores it and recounts at once through
            // updateChart without rebuilding series or axes.
            final RadioButton control = createRadioButton(filter.getLabel(), viewGroup, () -> {
                viewFilter = filter;
                updateChart();
            });
            viewFilterBox.getChildren().add(control);
            if (filter == DEFAULT_VIEW_FILTER) viewGroup.selectToggle(control);
        }
        node.getChildren().add(viewFilterBox);

        final HBox priorityViewFilterBox = new HBox();
        priorityViewFilterBox.setPadding(new Insets(0, 8, 0, 8));
        final ToggleGroup priorityViewGroup = new ToggleGroup();
        for (IssuePriorityFilter filter : IssuePriorityFilter.values()) {
            // Priority buttons are labelled with getName, whereas type buttons use getLabel.
            final RadioButton control = createRadioButton(filter.getName(), priorityViewGroup, () -> {
                priorityFilter = filter;
                updateChart();
            });
            priorityViewFilterBox.getChildren().add(control);
            if (filter == DEFAULT_PRIORITY_FILTER) priorityViewGroup.selectToggle(control);
        }
        node.getChildren().add(priorityViewFilterBox);
    }

    /**
     * Sharing the toggle group makes the buttons of one box mutually exclusive, and the action
     * handler runs the given callback.
     */
    private static RadioButton createRadioButton(String label, ToggleGroup group, VoidCallback onSelect) {
        RadioButton control = Controls.radioButton(label);
        control.setToggleGroup(group);
        control.setOnAction(action -> onSelect.call());
        return control;
    }

    /**
     * @param segment The current segment to count elements for.
     * @param elementName The current element to be counted.
     * @param type The current issue type to count.
     * @param priority The current priority to count. e.g. {@link IssuePriority#LOW}
     * @return The number of elements with the given {@link IssueType} and {@link IssuePriority}.
     */
    private int countIssues(SegmentInfo segment, String elementName, IssueType type, IssuePriority priority) {
        // Counts come from the settings for the current session type; an element name absent from
        // elementsByName passes a null tab to count.
        return settings.forSession(results.getCurrentSessionType())
            .count(segment.getId(), elementsByName.get(elementName), type, priority);
    }
}
