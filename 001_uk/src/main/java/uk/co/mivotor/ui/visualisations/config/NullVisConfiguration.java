/*
 * Has no fields. copy() returns a new instance, getConfigName is fixed, and each of the six font
 * accessors throws UnsupportedOperationException. Code that handles any VisConfiguration must
 * therefore not read or set fonts on this type.
 */
package uk.co.mivotor.ui.visualisations.config;

import uk.co.mivotor.ui.visualisations.FontStyle;
import uk.co.mivotor.ui.visualisations.FontWeight2;

/**
 * For vis's where the configuration is default/null
 */
public final class NullVisConfiguration implements VisConfiguration
{
	@Override
	public final VisConfiguration copy()
	{
		return new NullVisConfiguration();
	}

	@Override
	public final String getFont()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void setFont(final String font)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final FontWeight2 getFontWeight()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void setFontWeight(final FontWeight2 fontWeight)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final FontStyle getFontStyle()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void setFontStyle(final FontStyle fontStyle)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getConfigName()
	{
		return "NullVisConfiguration";
	}
}
