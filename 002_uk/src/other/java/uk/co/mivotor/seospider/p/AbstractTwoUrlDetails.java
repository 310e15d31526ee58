/*
 * Holds a pair of URLs, an indexability status, and a second indexability string derived once from
 * that status at construction. Gson writes the four fields under the snake_case keys in their
 * annotations. Subclasses add a per-pair metric, and the constructor is package-private, so only
 * classes in this package build instances.
 */
package uk.co.mivotor.seospider.p;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.data.id476788963;

public class AbstractTwoUrlDetails {

    @SerializedName("url_1")
    private final String mUrl1;

    @SerializedName("url_2")
    private final String mUrl2;

    @SerializedName("indexability")
    private final String mIndexability;

    @SerializedName("indexability_status")
    private final String mIndexabilityStatus;

    AbstractTwoUrlDetails(String url1, String url2, String indexabilityStatus) {
        mUrl1 = url1;
        mUrl2 = url2;
        mIndexabilityStatus = indexabilityStatus;
        // Runs after mIndexabilityStatus is set, so the derivation reads the constructor argument;
        // the result stays fixed for the object's life.
        mIndexability = id476788963.id1986286646(mIndexabilityStatus);
    }

    public final String getUrl1() {
        return mUrl1;
    }

    public final String getUrl2() {
        return mUrl2;
    }

    /**
     * Display forms are converted on every call rather than stored, so they never appear in the
     * serialized fields.
     */
    public final String getUrl1Display() {
        return uk.co.mivotor.utils.url2.UrlDisplay.toDisplayUrl(mUrl1);
    }

    public final String getUrl2Display() {
        return uk.co.mivotor.utils.url2.UrlDisplay.toDisplayUrl(mUrl2);
    }

    public final String getIndexability() {
        return mIndexability;
    }

    public final String getIndexabilityStatus() {
        return mIndexabilityStatus;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("AbstractTwoUrlDetailsInfo", this)
                .append("mUrl1", mUrl1)
                .append("mUrl2", mUrl2)
                .append("mIndexability", mIndexability)
                .append("mIndexabilityStatus", mIndexabilityStatus)
                .toString();
    }
}
