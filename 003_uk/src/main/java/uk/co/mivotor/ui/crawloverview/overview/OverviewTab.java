/*
 * Lists the two overview tabs, each with a label translated once when the enum loads. The
 * localized name returns that label, and the dev name returns the constant's own name.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Enum of types of Overview Tab
 */
public enum OverviewTab implements SizeUnit {
	URLS(Messages.translate("overviewpanel.overview.urls")),
	ISSUES(Messages.translate("overviewpanel.issues.title"));
	
	public static final OverviewTab DEFAULT = ISSUES;
	
	private final String label;
	
	private OverviewTab(String label) {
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
