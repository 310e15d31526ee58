/*
 * Tree config that adds only its config name, used by VisConfigIo as the file name under
 * vis_config, and a copy() that goes through the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.utils.theme.ThemeStyle;

public final class FddDirectoryVisConfiguration extends TreeVisConfiguration
{
	public FddDirectoryVisConfiguration()
	{
	}

	public FddDirectoryVisConfiguration(final ThemeStyle theme)
	{
		super(theme);
	}

	private FddDirectoryVisConfiguration(final FddDirectoryVisConfiguration rhs)
	{
		super(rhs);
	}

	@Override
	public final String getConfigName()
	{
		return "FddDirectoryVisConfiguration";
	}

	@Override
	public final VisConfiguration copy()
	{
		return new FddDirectoryVisConfiguration(this);
	}
}
