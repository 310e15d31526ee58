package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.h.JsonField;

/**
 * This class holds per-script timing values. Each field is a boxed Float, so a value missing from
 * the JSON stays null.
 */
public final class ScriptTimingItem {

    @SerializedName("url")
    @JsonField("url")
    @Inject
    @Getter
    private String url;

    @SerializedName("scriptParseCompile")
    @JsonField("scriptParseCompile")
    @Inject
    @Getter
    private Float scriptParseCompile;

    @SerializedName("scripting")
    @JsonField("scripting")
    @Inject
    @Getter
    private Float scripting;

    @SerializedName("total")
    @JsonField("total")
    @Inject
    @Getter
    private Float total;

}
