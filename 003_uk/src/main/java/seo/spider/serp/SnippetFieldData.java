/*
 * Immutable record of one analyzed field: its label, whitespace-normalized text, two processed
 * forms and measured pixel width.
 */
package seo.spider.serp;

public final class SnippetFieldData
{
	private final String fieldName;
	private final String content;
	private final String preprocessedContent;
	private final String truncatedContent;
	private final int pixelLength;
	
	/**
	 * Arguments are stored by position: the third becomes preprocessedContent and the fourth
	 * truncatedContent; AbstractSerpPanel passes the field's truncate result third and the
	 * rendered text fourth.
	 */
	public SnippetFieldData(String _fieldName, String _content, String _preprocessedContent, String _truncatedRenderedContent, int _pixelLength)
	{
		this.fieldName = _fieldName;
		this.content = _content;
		this.preprocessedContent = _preprocessedContent;
		this.truncatedContent = _truncatedRenderedContent;
		this.pixelLength = _pixelLength;
	}
	
	public final String getFieldName()
	{
		return fieldName;
	}
	
	public final String getContent()
	{
		return content;
	}
	
	public final String getPreprocessedContent()
	{
		return preprocessedContent;
	}
	
	public final String getTruncatedContent()
	{
		return truncatedContent;
	}
	
	public final int getPixelLength()
	{
		return pixelLength;
	}
	
	@Override
	public final String toString()
	{
		// Labels use the m-prefixed names, and truncatedContent is printed as
		// mTruncatedRenderedContent.
		return "SnippetFieldData [" +
				"mFieldName=" + fieldName +
				", mContent=" + content +
				", mPreprocessedContent=" + preprocessedContent +
				", mTruncatedRenderedContent=" + truncatedContent +
				", mPixelLength=" + pixelLength +
				"]";
	}	
}
