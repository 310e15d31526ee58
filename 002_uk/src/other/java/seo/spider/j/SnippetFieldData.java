/*
 * Immutable record of one snippet field as built by SnippetTableBuilder: the display name, the
 * whitespace-cleaned content, the text after FieldSpec.normalise, the truncated form and the pixel
 * length. Both the truncated text and the pixel length come from the normalised content, not from
 * the original.
 */
package seo.spider.j;

public final class SnippetFieldData {

	private final String fieldName;
	private final String content;
	private final String preprocessedContent;
	private final String truncatedRenderedContent;
	private final int pixelLength;

	public SnippetFieldData(String fieldName, String content,
			String preprocessed, String truncated, int pixelLength) {
		this.fieldName = fieldName;
		this.content = content;
		this.preprocessedContent = preprocessed;
		this.truncatedRenderedContent = truncated;
		this.pixelLength = pixelLength;
	}

	public final String fieldName() {
		return this.fieldName;
	}

	public final String content() {
		return this.content;
	}

	public final String preprocessedContent() {
		return this.preprocessedContent;
	}

	public final String truncatedRenderedContent() {
		return this.truncatedRenderedContent;
	}

	public final int pixelLength() {
		return this.pixelLength;
	}

	/**
	 * The keys in this output carry an m prefix that the field names lack, so text searches over
	 * logs must use the prefixed form.
	 */
	@Override
	public final String toString() {
		return "SnippetFieldData [mFieldName=" + fieldName + ", mContent="
				+ content + ", mPreprocessedContent=" + preprocessedContent
				+ ", mTruncatedRenderedContent=" + truncatedRenderedContent
				+ ", mPixelLength=" + pixelLength + "]";
	}

}
