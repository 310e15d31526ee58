/*
 * Builds three SnippetTruncator layouts from title, URL and description fields that differ in
 * pixel limits, URL font size and URL formatting; every field uses TextLayout's font name, with
 * size 20 for the title and 14 for the description.
 */
package seo.spider.serp;

/**
 * Factory for the SERP truncation layouts and their pixel limits
 */
public final class SerpLayouts
{
	/**
	 * Column indexes into a PIXEL_LIMITS row: 0 title, 1 URL, 2 description; the row picks the
	 * layout.
	 */
	private static final int UPPER_LIMIT = 0;
	private static final int MIDDLE_LIMIT = 1;
	private static final int LOWER_LIMIT = 2;
	
	// pixel limits per layout: title, URL, description
	private static final int[][] PIXEL_LIMITS =
	{
		{ 561, 340, 985 },
		{ 583, 226, 1020 },
		{ 583, 226, 1020 },
	};
	
	public static SnippetTruncator createDefaultLayout()
	{
		// Row 0 gives title 561, URL 340 and description 985 pixels; the URL uses size 14 with
		// breadcrumbs formatting.
		SnippetField titleField = new SnippetField (PIXEL_LIMITS[0][UPPER_LIMIT], TextLayout.getFontName(), 20, UrlPathFormatter::stripHtml);
		SnippetField urlField = new SnippetField (PIXEL_LIMITS[0][MIDDLE_LIMIT], TextLayout.getFontName(), 14, UrlPathFormatter::breadcrumbs);
		SnippetField descriptionField = new SnippetField (PIXEL_LIMITS[0][LOWER_LIMIT], TextLayout.getFontName(), 14, UrlPathFormatter::escapeHtmlText);
		
		return new SnippetTruncator(titleField, urlField, descriptionField);
	}
	
	public static SnippetTruncator createCompactLayout()
	{
		// Row 2 holds the same limits as row 1, and font sizes and functions match too, so this
		// builds the same fields as createAlternateLayout.
		SnippetField titleField = new SnippetField (PIXEL_LIMITS[2][UPPER_LIMIT], TextLayout.getFontName(), 20, UrlPathFormatter::stripHtml);
		SnippetField urlField = new SnippetField (PIXEL_LIMITS[2][MIDDLE_LIMIT], TextLayout.getFontName(), 12, UrlPathFormatter::breadcrumbsPlain);
		SnippetField descriptionField = new SnippetField (PIXEL_LIMITS[2][LOWER_LIMIT], TextLayout.getFontName(), 14, UrlPathFormatter::escapeHtmlText);
		
		return new SnippetTruncator(titleField, urlField, descriptionField);
	}
	
	public static SnippetTruncator createAlternateLayout()
	{
		SnippetField titleField = new SnippetField (PIXEL_LIMITS[1][UPPER_LIMIT], TextLayout.getFontName(), 20, UrlPathFormatter::stripHtml);
		SnippetField urlField = new SnippetField (PIXEL_LIMITS[1][MIDDLE_LIMIT], TextLayout.getFontName(), 12, UrlPathFormatter::breadcrumbsPlain);
		SnippetField descriptionField = new SnippetField (PIXEL_LIMITS[1][LOWER_LIMIT], TextLayout.getFontName(), 14, UrlPathFormatter::escapeHtmlText);
		
		return new SnippetTruncator(titleField, urlField, descriptionField);
	}
}
