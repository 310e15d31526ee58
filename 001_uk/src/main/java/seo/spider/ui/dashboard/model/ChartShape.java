package seo.spider.ui.dashboard.model;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * The shapes a chart can be drawn in.
 */
public enum ChartShape {
	DOUGHNUT("dashboard.chart_shape.doughnut"),
	BAR("dashboard.chart_shape.bar");

	private final String mNameKey;

	ChartShape(String inNameKey) {
		mNameKey = inNameKey;
	}

	/**
	 * Returns the shape's user-facing name in the current locale.
	 */
	public String getLocalizedName() {
		// Resolved on every call, so a locale change is picked up without rebuilding anything.
		return Messages.translate(mNameKey);
	}
}
