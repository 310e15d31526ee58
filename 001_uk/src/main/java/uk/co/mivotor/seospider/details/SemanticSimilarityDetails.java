/*
 * Records a pair of URLs judged semantically similar, adding a floating-point score to the two
 * URLs and indexability fields it inherits; Gson writes the score under the key score.
 */
package uk.co.mivotor.seospider.details;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class SemanticSimilarityDetails extends TwoUrlDetails {

	@SerializedName(value = "score")
	private final double score;

	public SemanticSimilarityDetails (String url1, String url2, double score, String indexabilityStatus) {
		super(url1, url2, indexabilityStatus);
		this.score = score;
	}

	public final double getScore () {
		return score;
	}

	@Override
	public final String toString () {
		return new PrefixedToStringBuilder("SemanticSimilarityDetailsInfo", this).appendSuper(super.toString()).append("mScore", score).toString();
	}
}
