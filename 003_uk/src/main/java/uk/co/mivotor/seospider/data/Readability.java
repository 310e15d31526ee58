package uk.co.mivotor.seospider.data;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Readability
 */
public enum Readability
	implements SizeUnit
{

	/** Readability level: Very easy */
	VERY_EASY("readability.very_easy"),
	/** Readability level: Easy */
	EASY("readability.easy"),
	/** Readability level: Fairly easy */
	FAIRLY_EASY("readability.fairly_easy"),
	/** Readability level: Normal */
	NORMAL("readability.normal"),
	/** Readability level: Fairly hard */
	FAIRLY_HARD("readability.fairly_hard"),
	/** Readability level: Hard */
	HARD("readability.hard"),
	/** Readability level: Very hard */
	VERY_HARD("readability.very_hard");

	/** Key for localised language */
	private final String mKey;

	/**
	 * @param key Key for language file
	 */
	private Readability(final String key)
	{
		mKey = key;
	}

	@Override
	public final String getLocalizedName()
	{
		// Looked up on every call so the current language is used.
		return uk.co.mivotor.seospider.i18n.Messages.translate(mKey);
	}

	@Override
	public final String getDevName()
	{
		return name();
	}

	/**
	 * @param levelString {@link String} of localized {@link Readability} to convert
	 * @return {@link Readability} for the given {@link String}
	 */
	public static Optional<Readability> fromLocalizedName(final String levelString)
	{
		// Matches against the current language only, and exact-case, so a name from another
		// language gives empty.
		return Arrays.stream(Readability.values())
				.filter(read -> read.getLocalizedName().equals(levelString))
				.findFirst();
	}
}
