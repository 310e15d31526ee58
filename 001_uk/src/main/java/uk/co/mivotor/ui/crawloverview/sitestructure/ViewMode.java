/*
 * The two display choices for depth statistics, chart and table, each with a translated label. The
 * developer name is the constant name, for example "CHART".
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ViewMode implements SizeUnit {

	CHART(Messages.translate("overviewpanel.depth_stats.view.chart")),
	TABLE(Messages.translate("overviewpanel.depth_stats.view.table"));

	private final String label;

	private ViewMode(final String label) {
		this.label = label;
	}

	@Override
	public final String getLocalizedName() {
		return label;
	}

	@Override
	public final String getDevName() {
		return name();
	}

}
