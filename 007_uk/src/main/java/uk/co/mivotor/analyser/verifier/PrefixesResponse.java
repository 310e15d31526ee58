/*
 * Gson binding target for a JSON object with a "prefixes" array. It turns those entries into
 * IpRange values.
 */
package uk.co.mivotor.analyser.verifier;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

class PrefixesResponse {

    @SerializedName("prefixes")
    private List<JsonPrefix> prefixes = null;

    private PrefixesResponse() {
    }

    final List<IpRange> toIpRanges() throws IOException {
        // A missing "prefixes" key leaves the field null and fails here. Entries whose toRange
        // returns null are dropped, and the result list is unmodifiable.
        if (prefixes == null) throw new IOException("mPrefixes is null");
        return  prefixes.stream()
                .map(JsonPrefix::toRange)
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper("Prefixes", this)
                .append("mPrefixes", prefixes)
                .toString();
    }
}
