/*
 * Immutable settings for one snippet field: its pixel limit, the font and size used for width
 * measurement through TextLayout.measureWidth, and the function that truncate applies to raw text.
 */
package seo.spider.serp;

import java.util.function.UnaryOperator;

public final class SnippetField
{
	private final int pixelLimit;
	private final String font;
	private final int fontSize;
	private final UnaryOperator<String> truncator;
	
	public SnippetField(int pixelLimit, String font, int fontSize, UnaryOperator<String> truncator)
	{
		this.pixelLimit = pixelLimit;
		this.font = font;
		this.fontSize = fontSize;
		this.truncator = truncator;
	}
	
	public final int getPixelLimit()
	{
		return pixelLimit;
	}
	
	public final String getFont()
	{
		return font;
	}
	
	public final int getFontSize()
	{
		return fontSize;
	}
	
	public final int measurePixels(String string)
	{
		final int width = TextLayout.measureWidth(string, font, fontSize);
		return width;
	}
	
	public final String truncate(String _rawString)
	{
		// The result is whatever the supplied function returns; no pixel limit is enforced here.
		final String truncatedString = truncator.apply(_rawString);
		return truncatedString;
	}
}
