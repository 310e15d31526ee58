/*
 * Holds one search hit as a non-null URL and its score; there is no equals override, so two hits
 * with the same values still compare unequal.
 */
package uk.co.mivotor.seospider.search;

import java.util.Objects;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class SearchResult {
	private String	mUrl;
	private double	mScore;

	public SearchResult(String url, double score) {
		mUrl = Objects.requireNonNull(url);
		mScore = score;
	}

	public final String getUrl() {
		return mUrl;
	}

	public final double getScore() {
		return mScore;
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("SearchResult", this)
			.append("mUrl", mUrl)
			.append("mScore", mScore)
			.toString();
	}
}
