/*
 * Maps a table's Headers object, keeping only its OrigItem value, which is null if absent.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

class HeadersElement {
    @SerializedName("OrigItem")
    String origItem;

    @Override
    public String toString() {
        return "MajesticHeadersElem [OrigItem=" + origItem + "]";
    }
}
