/*
 * Defines the two Moz account types, each pairing a translated display name with a millisecond
 * rate-limit value, and exposes the names through SizeUnit.
 */
package uk.co.mivotor.seospider.api.moz;

import uk.co.mivotor.utils.utils.SizeUnit;

public enum MozAccessLevel implements SizeUnit
{
	PAID("configuration.moz.account.type.paid", 5L),
	FREE("configuration.moz.account.type.free", 10000L);

	final String mLocalizedName;
	final long mRateLimitTimeMillis;

	MozAccessLevel(String localizedName, long rateLimitTimeMillis)
	{
		// Translated once when the enum initialises, so later locale changes are not reflected in
		// the stored name.
		mLocalizedName = uk.co.mivotor.seospider.i18n.Messages.translate(localizedName);
		mRateLimitTimeMillis = rateLimitTimeMillis;
	}

	@Override public final String getLocalizedName()
	{
		return mLocalizedName;
	}

	@Override public final String getDevName()
	{
		return name();
	}
}
