package seo.spider.ui;

import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public final class ChartAxisScaler {

    /**
     * Determines the appropriate axis scale for the chart range and adjusts the given axis accordingly.
     */
	public static void scaleAxis(XYChart<?, ?> chart, NumberAxis axis) {
		// When the axis is the chart's Y axis, the Y values are measured. Otherwise the X values
		// are.
		boolean seriesAreHorizontal = chart.getYAxis() == axis;
		int maxY = chart.getData().stream().flatMap(series -> series.getData().stream())
			.map(data -> seriesAreHorizontal ? data.getYValue() : data.getXValue())
			.filter(Number.class::isInstance)
			.mapToInt(value -> ((Number) value).intValue())
			.max()
			.orElse(0);

		// then figure out a reasonable range for the axis
		double range = Math.max(1, maxY / 10.0);
		double nearestPowerOfTen = Math.pow(10, Math.floor(Math.log10(range)));
		double mantissa = range / nearestPowerOfTen;
        double steps;
		// The step is rounded up to 1, 2, 5 or 10 times a power of ten. For example, with maxY 730
		// the range is 73, the power is 10 and the mantissa is 7.3, so the step is 100 and the
		// upper bound is 800.
		if (mantissa <= 1) {
			steps = 1.0;
		} else if (mantissa <= 2) {
			steps = 2.0;
		} else if (mantissa <= 5) {
			steps = 5.0;
		} else {
			steps = 10.0;
		}
		double yAxisStep = nearestPowerOfTen * steps;
		axis.setAutoRanging(false);
		axis.setLowerBound(0);
		axis.setTickUnit(yAxisStep);
		// The upper bound is a whole number of steps covering maxY, and at least one step.
		axis.setUpperBound(Math.max(yAxisStep, Math.ceil(maxY / yAxisStep) * yAxisStep));
	}

}
