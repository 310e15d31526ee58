/*
 * Two-URL record that adds a double score, which Gson writes under "score"; toString puts the
 * parent's text before that field.
 */
package uk.co.mivotor.seospider.p;

import com.google.gson.annotations.SerializedName;

public final class SemanticSimilarityDetails extends AbstractTwoUrlDetails {

    @SerializedName("score")
    private final double mScore;

    public SemanticSimilarityDetails(String url1, String url2, double score, String indexabilityStatus) {
        super(url1, url2, indexabilityStatus);
        // Indexability is derived in the parent constructor before mScore is set.
        mScore = score;
    }

    public final double getScore() {
        return mScore;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("SemanticSimilarityDetailsInfo", this)
                .id1986286646(super.toString())
                .id1986286646("mScore", mScore)
                .toString();
    }
}
