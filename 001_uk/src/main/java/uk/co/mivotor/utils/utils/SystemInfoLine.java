/*
 * Pairs a system-info title key with a value. The title is translated on each read, either to
 * English or to the current UI language.
 */
package uk.co.mivotor.utils.utils;

import uk.co.mivotor.utils.messages.UiStrings;

public final class SystemInfoLine
{
	private final String mTitle;
	private final String mValue;

	public SystemInfoLine(String title, String value)
	{
		mTitle = title;
		mValue = value;
	}

	/**
	 * English form, used by toString as well; getDisplayTitle gives the localized form.
	 */
	public final String getTitle()
	{
		return UiStrings.translateEnglish(mTitle);
	}

	public final String getDisplayTitle()
	{
		return UiStrings.translate(mTitle);
	}

	public final String getValue()
	{
		return mValue;
	}

	@Override
	public final String toString()
	{
		return "SystemInfoLine [mTitle=" + UiStrings.translateEnglish(mTitle) + ", mValue=" + mValue + "]";
	}
}
