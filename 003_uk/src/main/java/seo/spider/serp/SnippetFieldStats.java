/*
 * Derives the stats-table numbers for one field from its analyzed data and the field's pixel
 * limit.
 */
package seo.spider.serp;

public final class SnippetFieldStats
{
	private final SnippetFieldData data;
	private final SnippetField field;
	
	public SnippetFieldStats(SnippetFieldData _data, SnippetField _field)
	{
		this.data = _data;
		this.field = _field;
	}
	
	public final String getFieldName()
	{
		return data.getFieldName();
	}
	
	public final int getContentLength()
	{
		// Requires non-null content; normalizeWhitespace passes a null field through unchanged.
		return data.getContent().length();
	}
	
	public final int getVisibleLength()
	{
		// A trailing " ..." is removed before stripping HTML, so an ellipsis is not counted as
		// visible text.
		String trunc = data.getTruncatedContent().replaceAll("\\Q ...\\E$", "");
		return TextLayout.stripHtml(trunc).length();
	}
	
	public final int getTruncatedCharCount()
	{
		String preTrunc = data.getPreprocessedContent();
		// Difference of stripped lengths: 70 against 60 visible gives 10 cut characters.
		return TextLayout.stripHtml(preTrunc).length() - getVisibleLength();
	}
	
	public final int getPixelLength()
	{
		return data.getPixelLength();
	}
	
	public final int getRemainingPixels()
	{
		final int pixelLimit = field.getPixelLimit();
		final int pixelLength = data.getPixelLength();
		
		// Negative when the text is wider than allowed: 561 - 600 = -39.
		return pixelLimit - pixelLength;
	}
	
	public final int getPixelLimit()
	{
		return field.getPixelLimit();
	}
}
