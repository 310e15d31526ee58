package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * This class holds an element's box edges and size. They are primitive longs, so absent keys read
 * as 0 and never as null.
 */
public final class BoundingBox {

    @SerializedName("top")
    @JsonField("top")
    @Inject
    private long top;

    @SerializedName("bottom")
    @JsonField("bottom")
    @Inject
    private long bottom;

    @SerializedName("left")
    @JsonField("left")
    @Inject
    private long left;

    @SerializedName("right")
    @JsonField("right")
    @Inject
    private long right;

    @SerializedName("width")
    @JsonField("width")
    @Inject
    @Getter
    private long width;

    @SerializedName("height")
    @JsonField("height")
    @Inject
    @Getter
    private long height;

}
