/*
 * Derives length figures for a snippet against a limit: text lengths before and after HTML
 * stripping, the overflow beyond the shown part, the cutoff, and what remains of the limit.
 */
package seo.spider.j;

public final class TruncationReport {

	private final id896187477 snippet;
	private final id945878610 limit;

	public TruncationReport(
			final id896187477 snippet,
			final id945878610 limit) {

		this.snippet = snippet;
		this.limit = limit;
	}

	public final String getText() {
		return snippet.id1986286646();
	}

	public final int getTextLength() {
		return snippet.id142006137().length();
	}

	/**
	 * Drops a trailing " ..." before stripping HTML, so the marker is not counted.
	 */
	public final int getStrippedLength() {

		return TextUtils.stripHtml(
				snippet.id406866189().replaceAll("\\Q ...\\E$", ""))
		.length();
	}

	public final int getOverflowLength() {
		return TextUtils.stripHtml(snippet.id185793919()).length() - getStrippedLength();
	}

	public final int getCutoff() {
		return snippet.id();
	}

	public final int getRemainingLength() {
		return limit.id1986286646() - snippet.id();
	}

	public final int getLimit() {
		return limit.id1986286646();
	}
}
