/*
 * Maps one anchor-text table: its Headers object and its Data rows as MajesticAnchorTextMetrics,
 * with Data defaulting to an immutable empty list when the key is missing.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

class AnchorTextTable {
    @SerializedName("Headers")
    HeadersElement headers = new HeadersElement();

    @SerializedName("Data")
    List<MajesticAnchorTextMetrics> data = Collections.emptyList();

    @Override
    public String toString() {
        return "MajesticAnchorTextTable [Headers=" + headers + ", Data=" + data + "]";
    }
}
