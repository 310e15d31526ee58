/*
 * Holds the two parity states used by crawl diff, each with a display name and a description. Both
 * strings are read from Messages once, when the constants are built. getDevName returns the
 * constant name, while getLocalizedName returns the translated text.
 */
package seo.spider.seoelements;

import uk.co.mivotor.utils.utils.Translatable;

/**
 * Parity states used by crawl diff.
 *
 */
public enum ParityType implements Translatable {
	CHANGED(
			  Messages.getMessage("crawldiff.parity_type.changed")
			, Messages.getMessage("crawldiff.parity_type.description.changed")
		)
	, NOT_CHANGED(
			  Messages.getMessage("crawldiff.parity_type.not_changed")
			, Messages.getMessage("crawldiff.parity_type.description.not_changed")
		)
	;

	private final String mUserFacingName;
	private final String mDescription;

	ParityType(final String userFacingName, final String description) {
		this.mUserFacingName = userFacingName;
		this.mDescription = description;
	}

	public final String getDescription() {
		return mDescription;
	}

	@Override
	public final String getLocalizedName() {
		return mUserFacingName;
	}

	@Override
	public final String getDevName() {
		return name();
	}
}
