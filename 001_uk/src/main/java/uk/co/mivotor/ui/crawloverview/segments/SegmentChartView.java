/*
 * Bar chart of issue counts per segment: categories come from an item provider of SEO elements,
 * and each configured segment becomes a series. Each bar value is a count taken from the active
 * slot's limits, filtered by an issue type and a priority chosen with two rows of radio buttons
 * added in clearControls. Picking a filter stores it and redraws, which recomputes values in place
 * without rebuilding the series. Bar colours come from the matching segment's RGB value; a series
 * name with no matching segment logs a fatal message and throws.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static javafx.collections.FXCollections.observableArrayList;
import static uk.co.mivotor.utils.bg.controls.ControlFactory.toggleButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.ui.ResultsState;
import seo.spider.ui.BarChartWithLegend;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.ColorUtils;

public class SegmentChartView extends BaseChartView {
	
    private static final Logger logger = LogManager.getLogger(SegmentChartView.class);
    private static final IssueFilter defaultIssueType = IssueFilter.ALL;
    private static final PriorityFilter defaultSegmentType = PriorityFilter.ALL;
	
	private final ItemProvider segmentsProvider;
	/**
	 * Maps each category name to its element's definition, which countFor passes to the limits as
	 * the element key.
	 */
	private final Map<String, SeoElementTab> colourByName = new HashMap<>();
	
	/**
	 * These are the current filters. They start at ALL and survive control rebuilds, because the
	 * buttons are preselected from them.
	 */
	private IssueFilter issueType = defaultIssueType;
	private PriorityFilter segmentType = defaultSegmentType;

    SegmentChartView(CrawlSessionResults crawl, ResultsState state, LimitsManager limits, ItemProvider segmentsProvider) {
		super(crawl, state, limits, (xAxis, yAxis) -> new BarChartWithLegend<>(xAxis, yAxis, r -> {
			List<SegmentInfo> allSegments = crawl.getSpiderConfig().getSegmentsConfig().getSegments();
			return allSegments.stream().filter(seg -> seg.getName().equals(r)).findFirst().map(s -> ColorUtils.colorFromRgbInt(s.getRgbColour())).orElseThrow(() -> {
    			logger.fatal("No segment with name '{}'. Segments: {}", r, allSegments);
				return new IllegalArgumentException("Failed to get colour for segment");
    		});
		}));
		this.segmentsProvider = segmentsProvider;
	}

	@Override
	protected final ObservableList<Series<String, Number>> createSeries() {
		ObservableList<Series<String, Number>> series = observableArrayList();
		for (SegmentInfo segment : segments) {
			Series<String, Number> segmentSeries = new Series<>(segment.getName(), observableArrayList());
			series.add(segmentSeries);
			// Relies on updateCategories having run first, as refreshData ensures.
			for (String category : categories) {
				segmentSeries.getData().add(new Data<>(category, 0));
			}
		}
		return series;
	}
	
	@Override
	protected final void updateValues() {
		// Uses the same bounds and change check as the column chart: only points whose count
		// differs get a new tooltip and value.
		for (int seriesIndex = 0; seriesIndex < Math.min(segments.size(), chart.getData().size()); seriesIndex++) {
			Series<String, Number> s = chart.getData().get(seriesIndex);
			SegmentInfo segmentInfo = segments.get(seriesIndex);
			for (int category = 0; category < categories.size(); category++) {
				String categoryName = categories.get(category);
				int value = getValue(segmentInfo, categoryName);
				Data<String, Number> data = s.getData().get(category);
				int currentValue = data.getYValue().intValue();
				if (currentValue != value) {
					showTooltip(segmentInfo.getName(), categoryName, value, data);
					data.setYValue(value);
				} 
			}
		}
	}

	@Override
	protected final void updateCategories() {
		// This local list holds the provider's elements and shadows the segments field.
		List<AbstractSeoElement> segments = segmentsProvider.get();
		colourByName.clear();
		// The map is refilled before the categories change, so lookups match the new names; a
		// duplicated name keeps the last element's definition.
		segments.forEach(e -> colourByName.put(e.getLocalizedName(), e.getDefinition()));
		List<String> names = segments.stream().map(AbstractSeoElement::getLocalizedName).toList();
		categories.setAll(names);
	}
	
	/*
	Adds the issue type filter buttons, then the priority filter buttons
	 */
	@Override
	public final void clearControls(HBox controlsBox) {
		// Clearing first keeps repeated selections from stacking rows of buttons.
		super.clearControls(controlsBox);
		controlsBox.getChildren().add(issueTypeButtons());
		controlsBox.getChildren().add(segmentTypeButtons());
	}

	private Node issueTypeButtons() {
		HBox container = new HBox();
		container.setPadding(new Insets(0, 8, 0, 8));
		ToggleGroup toggleGroup = new ToggleGroup();
		for (IssueFilter t: IssueFilter.values()) {
			RadioButton issuesButton = radioButton(t.getLocalizedName(), toggleGroup, () -> {
				issueType = t;
				// redraw only rewrites values, so the series and categories stay as they are.
				redraw();
			});
			container.getChildren().add(issuesButton);
			// Only the visual selection is set here; the fields already hold the current filters.
			if (t == issueType) {
				toggleGroup.selectToggle(issuesButton);
			}
		}
		return container;
	}
	private Node segmentTypeButtons() {
		HBox container = new HBox();
		container.setPadding(new Insets(0, 8, 0, 8));
		ToggleGroup toggleGroup = new ToggleGroup();
		for (PriorityFilter t: PriorityFilter.values()) {
			RadioButton issuesButton = radioButton(t.getLocalizedName(), toggleGroup, () -> {
				segmentType = t;
				redraw();
			});
			container.getChildren().add(issuesButton);
			if (t == segmentType) {
				toggleGroup.selectToggle(issuesButton);
			}
		}
		return container;
	}

	private static RadioButton radioButton(String ISSUES, ToggleGroup toggleGroup, Action action) {
		RadioButton b = toggleButton(ISSUES);
		b.setToggleGroup(toggleGroup);
		b.setOnAction(e -> action.call());
		return b;
	}

	private int getValue(SegmentInfo segment, String category) {
		int value;
		// With both filters at ALL, this sums countFor over every pairing of issue type and
		// priority.
		if (issueType == IssueFilter.ALL && segmentType == PriorityFilter.ALL) {
			value = 0;
			for (IssueType it : IssueType.values()) {
				for (IssuePriority ip : IssuePriority.values()) {
					value += countFor(segment, category, it, ip);
				}
			}
		} else if (issueType == IssueFilter.ALL) {
			// With the priority fixed, this sums over every issue type; for example, type counts
			// of 2 and 5 for that priority give 7.
			value = Arrays.stream(IssueType.values()).mapToInt(it -> countFor(segment, category, it, segmentType.toIssuePriority())).sum();
		} else if (segmentType == PriorityFilter.ALL) {
			// With the issue type fixed, this sums over every priority.
			value = Arrays.stream(IssuePriority.values()).mapToInt(ip -> countFor(segment, category, issueType.getIssueType(), ip)).sum();
		} else {
			// With both filters fixed, this takes a single count.
			value = countFor(segment, category, issueType.getIssueType(), segmentType.toIssuePriority());
		}
		return value;
	}

	private int countFor(SegmentInfo segment, String category, IssueType it, IssuePriority ip) {
		// A category missing from the map passes null as the element key.
		return limits.limitsFor(crawl.getActiveSlot()).countByFull(segment.getIdx(), colourByName.get(category), it, ip);
	}

}
