package uk.co.mivotor.seospider.details;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Attributes of two URLs which are duplicated according to content similarity. 
 */
public final class DuplicateContentDetails extends TwoUrlDetails {

	/**
	 * Content similarity represented as an integer value.
	 */
	@SerializedName(value = "similarity")
	private final int similarity;

	public DuplicateContentDetails (String url1, String url2, int similarity, String indexabilityStatus) {
		super(url1, url2, indexabilityStatus);
		this.similarity = similarity;
	}

	public final int getSimilarity () {
		return similarity;
	}

	@Override
	public final String toString () {
		// appendSuper puts the URL and indexability fields before the similarity.
		return new PrefixedToStringBuilder("DuplicateContentDetailsInfo", this).appendSuper(super.toString()).append("mSimilarity", similarity).toString();
	}

}
