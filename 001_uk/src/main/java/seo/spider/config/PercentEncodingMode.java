/*
 * Lists the percent encoding modes UPPER, LOWER and NONE as a SizeUnit. Each carries a label
 * translated from its message key once, when the enum is initialised, and getDevName returns the
 * constant's name, which does not depend on language.
 */
package seo.spider.config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum PercentEncodingMode implements SizeUnit {
	UPPER(Messages.translate("configuration.spider.percent.encoding.mode.upper")), LOWER(
			Messages.translate("configuration.spider.percent.encoding.mode.lower")), NONE(
			Messages.translate("configuration.spider.percent.encoding.mode.none"));

	private final String mUserFacingName;

	PercentEncodingMode(
	final String pUserFacingName) {
		mUserFacingName = pUserFacingName;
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
