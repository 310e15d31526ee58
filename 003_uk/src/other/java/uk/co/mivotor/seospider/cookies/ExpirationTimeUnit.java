package uk.co.mivotor.seospider.cookies;

import java.util.concurrent.TimeUnit;
import java.util.function.LongUnaryOperator;

/**
 * For displaying units in the form of either singular, plural or just the seconds unit
 * 
 */
public enum ExpirationTimeUnit
{
	/** Unit of seconds - no conversion necessary */
	SECONDS(
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.singular.second"),
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.plural.seconds"),
		LongUnaryOperator.identity()
	),
	/** Unit of minutes - convert from seconds to minutes */
	MINUTES(
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.singular.minute"),
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.plural.minutes"),
		TimeUnit.SECONDS::toMinutes
	),
	/** Unit of hours - convert from seconds to hours */
	HOURS(
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.singular.hour"),
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.plural.hours"),
		TimeUnit.SECONDS::toHours
	),
	/** Unit of days - convert from seconds to days */
	DAYS(
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.singular.day"),
		uk.co.mivotor.seospider.i.id2140107084.id2140107084("timeunit.plural.days"),
		TimeUnit.SECONDS::toDays
	);

	/** Translated singular unit */
	private final String mSingular;

	/** Translated plural unit */
	private final String mPlural;

	/** Method to convert from seconds to this unit */
	private final LongUnaryOperator mFromSeconds;

	/**
	 * @param singular The translated singular form
	 * @param plural The translated plural form
	 * @param fromSeconds Function to convert the seconds value into this unit
	 */
	ExpirationTimeUnit(
		final String singular,
		final String plural,
		final LongUnaryOperator fromSeconds
	)
	{
		// Labels are translated once when the enum class loads, so a later change of language is
		// not reflected.
		mSingular = singular;
		mPlural = plural;
		// The converters truncate toward zero, e.g. 90 seconds gives 1 minute and 86399 seconds
		// gives 0 days.
		mFromSeconds = fromSeconds;
	}

	/**
	 * @return The singular unit
	 */
	public final String getSingular()
	{
		return mSingular;
	}

	/**
	 * @return The plural unit
	 */
	public final String getPlural()
	{
		return mPlural;
	}

	/**
	 * @return Function that converts from a given total of seconds to this time unit
	 */
	public final LongUnaryOperator getFromSeconds()
	{
		return mFromSeconds;
	}
}
