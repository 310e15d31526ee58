/*
 * Two volume modes, each with a translated name fetched at enum initialisation.
 */
package seo.spider.config;

import java.util.Locale;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum AhrefsVolumeMode implements SizeUnit {
	
	MONTHLY(Messages.translate("ahrefs.volume_mode.monthly")),
	AVERAGE(Messages.translate("ahrefs.volume_mode.average"));

	private final String mUserFacingName;


	AhrefsVolumeMode(final String userFacingName) {
		this.mUserFacingName = userFacingName;
	}

	@Override
	public final String getLocalizedName() {
		return this.mUserFacingName;
	}

	@Override
	public final String getDevName() {
		// Lower-cases with Locale.ROOT, so MONTHLY always becomes monthly whatever the default
		// locale is.
		return name().toLowerCase(Locale.ROOT);
	}


	/**
	 * Returns the translated name instead of the constant name.
	 */
	@Override
	public final String toString() {
		return this.mUserFacingName;
	}

}
