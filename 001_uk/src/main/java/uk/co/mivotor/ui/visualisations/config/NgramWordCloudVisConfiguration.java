/*
 * Word cloud config whose theme constructor narrows the shared defaults, and which saves under its
 * own file name.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.theme.ThemeStyle;

public final class NgramWordCloudVisConfiguration extends WordCloudConfiguration
{
	public NgramWordCloudVisConfiguration()
	{
	}

	public NgramWordCloudVisConfiguration(final ThemeStyle theme)
	{
		super(theme);
		// These calls come after super(theme), so they replace the parent's values: font sizes
		// from 8 to 80 and at most 100 words.
		setFontSizeMin(8);
		setFontSizeMax(80);
		setMaxWords(100);
	}

	private NgramWordCloudVisConfiguration(final NgramWordCloudVisConfiguration rhs)
	{
		super(rhs);
	}

	@Override
	public final String getConfigName()
	{
		return "NgramWordCloudConfiguration";
	}
	
	@Override
	public final VisConfiguration copy()
	{
		return new NgramWordCloudVisConfiguration(this);
	}
}
