/*
 * Default word cloud config, saved under "WordCloudConfiguration". VisConfigIo chooses the file by
 * this name, not by the class.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.colours.ColourPalette;
import uk.co.mivotor.utils.theme.ThemeStyle;

public final class WordCloudVisConfiguration extends WordCloudConfiguration
{
	private static int defaultNodeSize = 20;

	public WordCloudVisConfiguration()
	{
	}

	public WordCloudVisConfiguration(final ThemeStyle theme)
	{
		super(theme);
	}

	private WordCloudVisConfiguration(final WordCloudVisConfiguration rhs)
	{
		super(rhs);
	}

	@Override
	public final String getConfigName()
	{
		return "WordCloudConfiguration";
	}
	
	/**
	 * Builds a new ColourPalette from the shared paired palette instead of returning the static
	 * object itself.
	 */
	public static ColourPalette getPairedPalette()
	{
		return new ColourPalette(ColourPalettes.paired);
	}

	@Override
	public final VisConfiguration copy()
	{
		return new WordCloudVisConfiguration(this);
	}
}
