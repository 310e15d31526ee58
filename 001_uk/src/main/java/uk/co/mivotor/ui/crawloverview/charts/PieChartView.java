/*
 * Shows ChartData buckets as pie slices, one per bucket and in bucket order, and reports slice
 * clicks as selections. Each slice node carries its ChartElement as user data. update reads values
 * back through that link rather than through its argument.
 */
package uk.co.mivotor.ui.crawloverview.charts;

import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.PanelPriority;
import seo.spider.ui.LegendPieChart;

public class PieChartView implements ChartView {
	private final Consumer<ElementSelection> onSegmentClick;

	private final LegendPieChart chart;

	PieChartView(Consumer<ElementSelection> onSegmentClick, ChartData data, PanelPriority priority) {
		this.onSegmentClick = onSegmentClick;
		ChartData chartData = data;
		// Checked only when the JVM runs with assertions enabled.
		assert !chartData.getBuckets().isEmpty() : "Chart must have data";

		var items = FXCollections.<PieChart.Data>observableArrayList();
		// Pie chart segments
		for (var bucket : chartData.getBuckets()) {
			var pieData = new PieChart.Data(bucket.getLocalizedName(), bucket.getCurrentValue());
			items.add(pieData);
		}

		var priviliged = chartData.getSource();
		assert priviliged != null;

		chart = new LegendPieChart(priviliged.getChartConfig().getColors(), priority);
		VBox.setVgrow(chart, Priority.ALWAYS);
		chart.setLabelsVisible(false);
		chart.setLegendSide(Side.LEFT);
		chart.setData(items);
		// With a null listener no click handler is installed; clicks report the DEFAULT diff type
		// for the clicked element.
		if (onSegmentClick != null) {
			chart.setOnSliceClicked(segment -> {
				var userData = segment.getNode().getUserData();
				var element = (ChartElement) userData;
				this.onSegmentClick.accept(new ElementSelection(element, CrawlDiffType.DEFAULT));
			});
		}
		// Link each segment node to its chart element
		for (var i = 0; i < chartData.getBuckets().size(); i++) {
			var bucket = chartData.getBuckets().get(i);
			var pieData = items.get(i);
			pieData.getNode().setUserData(bucket);
		}
	}

	@Override
	public final Node getNode2() {
		return chart;
	}

	@Override
	public final void update(ChartData data) {
		var items = chart.getData();
		for(var item : items) {
			var element = (ChartElement) item.getNode().getUserData();
			double count = element.getCurrentValue();
			item.setPieValue(count);
		}

	}
}
