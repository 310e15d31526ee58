/*
 * Lists the two themes, each pairing a translated display name with its ThemeStyle; names are
 * translated once when the enum initialises and stored in final fields, so they keep that first
 * translation.
 */
package uk.co.mivotor.utils.theme;

import org.apache.commons.text.WordUtils;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum Theme implements SizeUnit
{
	LIGHT(UiStrings.translate("user_interface.light"),
			new LightThemeStyle()),
	DARK(UiStrings.translate("user_interface.dark"),
			new DarkThemeStyle());

	private final String localizedName;
	private final ThemeStyle style;

	Theme(String localizedName, ThemeStyle style)
	{
		this.localizedName = localizedName;
		this.style = style;
	}

	@Override
	public String getDevName()
	{
		// The developer name comes from the constant name through WordUtils.capitalize rather than
		// from translation.
		return WordUtils.capitalize(this.name());
	}

	@Override
	public String getLocalizedName()
	{
		return localizedName;
	}

	public ThemeStyle getStyle()
	{
		return style;
	}
}
