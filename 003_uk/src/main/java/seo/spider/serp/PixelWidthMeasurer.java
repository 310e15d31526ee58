package seo.spider.serp;

/**
 * Measures text width via {@link TextLayout#measurePlainWidth}
 */
final class PixelWidthMeasurer implements TextWidthMeasurer
{
	/**
	 * Stateless; the width comes entirely from TextLayout.
	 */
	@Override
	public final int measureWidth(String _text, String _fontName, int _fontSize)
	{
		return TextLayout.measurePlainWidth(_text, _fontName, _fontSize);
	}
}
