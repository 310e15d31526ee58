/*
 * Gson target for the AnchorText block, which has Headers and Data keys. Data holds the
 * anchor-text rows and starts as an immutable empty list, which stays if the key is absent.
 */
package uk.co.mivotor.seospider.api.majestic.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

final class MajesticAnchorTextTable {

    @SerializedName("Headers")
    private HeadersElem headers = new HeadersElem();

    @SerializedName("Data")
    List<AnchorTextMetrics> data = Collections.emptyList();

    @Override
    public String toString() {
        return "MajesticAnchorTextTable [Headers=" + headers + ", Data=" + data + "]";
    }

}
