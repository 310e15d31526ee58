/*
 * Lists the two lower-pane modes, details text and graph; each translates its key for display and
 * returns its constant name as dev name.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

enum ViewMode implements SizeUnit {
	INFO("overviewpanel.issues.view_mode.details"),
	GRAPH("overviewpanel.issues.view_mode.graph");

	private final String mTranslationKey;

	ViewMode(String translationKey) {
		this.mTranslationKey = translationKey;
	}

	@Override
	public final String getLocalizedName() {
		return Messages.translate(mTranslationKey);
	}

	@Override
	public final String getDevName() {
		return name();
	}
}
