package uk.co.mivotor.ui.crawloverview.issues;

import uk.co.mivotor.seospider.i.Messages;
import uk.co.mivotor.utils.utils.Translatable;

/**
 * View modes for the lower issues pane; the enum name is what gets stored as the saved view mode.
 */
enum ViewMode implements Translatable {
	INFO("overviewpanel.issues.view_mode.details"),
	GRAPH("overviewpanel.issues.view_mode.graph");

	private final String mTranslationKey;

	ViewMode(String translationKey) {
		this.mTranslationKey = translationKey;
	}

	@Override
	public final String getLocalizedName() {
		return Messages.get(mTranslationKey);
	}

	@Override
	public final String getDevName() {
		return name();
	}
}
