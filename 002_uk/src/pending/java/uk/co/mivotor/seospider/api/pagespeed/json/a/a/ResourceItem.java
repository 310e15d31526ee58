package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * This class is one resource row from an audit's items. Fields missing in the JSON stay null, and
 * wastedBytes has no getter.
 */
public final class ResourceItem {

    @SerializedName("url")
    @JsonField("url")
    @Inject
    @Getter
    private String url;

    @SerializedName("wastedBytes")
    @JsonField("wastedBytes")
    @Inject
    private Double wastedBytes;

    @SerializedName("cacheLifetimeMs")
    @JsonField("cacheLifetimeMs")
    @Inject
    @Getter
    private Long cacheLifetimeMs;

    @SerializedName("totalBytes")
    @JsonField("totalBytes")
    @Inject
    @Getter
    private Integer totalBytes;

}
