/*
 * Gson-mapped element holding one "OrigItem" string, which only toString reads.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

final class HeadersElem {

    @SerializedName("OrigItem")
    private String origItem;

    @Override
    public final String toString() {
        return "MajesticHeadersElem [OrigItem=" + origItem + ']';
    }
}
