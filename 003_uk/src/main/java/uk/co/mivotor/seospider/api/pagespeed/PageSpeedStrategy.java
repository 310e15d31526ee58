/*
 * Names the two devices a page speed test can run as, pairing the lowercase name sent to the API
 * with a localized name for the user.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum PageSpeedStrategy implements SizeUnit {
	MOBILE("mobile", "configuration.psi.device.mobile"),
	DESKTOP("desktop", "configuration.psi.device.desktop");

	private final String mApiName;
	private final String mUserFacingName;

	PageSpeedStrategy(String apiName, String messagekey) {
		mApiName = apiName;
		// Translated once when the constant is created and then kept.
		mUserFacingName = Messages.translate(messagekey);
	}

	public final String getApiName() {
		return mApiName;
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
