/*
 * Two-URL record that adds an integer similarity, which Gson writes under "similarity"; toString
 * puts the parent's text before that field.
 */
package uk.co.mivotor.seospider.p;

import com.google.gson.annotations.SerializedName;

public final class DuplicateContentDetails extends AbstractTwoUrlDetails {

    @SerializedName("similarity")
    private final int mSimilarity;

    public DuplicateContentDetails(String url1, String url2, int similarity, String indexabilityStatus) {
        super(url1, url2, indexabilityStatus);
        // Indexability is derived in the parent constructor before mSimilarity is set.
        mSimilarity = similarity;
    }

    public final int getSimilarity() {
        return mSimilarity;
    }

    @Override
    public final String toString() {
        return new uk.co.mivotor.utils.R.id406866189("DuplicateContentDetailsInfo", this)
                .id1986286646(super.toString())
                .id1986286646("mSimilarity", mSimilarity)
                .toString();
    }
}
