/*
 * Wraps a rank response whose "pages" array is parsed into a list of AhrefsRankElem rows.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsRank extends AbstractApiResponse {
    @SerializedName("pages")
    private List<AhrefsRankElem> pages;

    /**
     * Returns the pages list itself, which is null if the key was absent.
     */
    public List<AhrefsRankElem> getRows() {
        return pages;
    }

    /**
     * An empty pages array still passes; only a missing key fails.
     */
    @Override
    public boolean validate() {
        return pages != null;
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "AhrefsRank [pages=" + pages + "]";
    }
    // CHECKSTYLE:ON
}
