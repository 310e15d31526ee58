package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Ресурс, из‑за которого страница стартует медленно нa маршруте загрузки/рендеринга.
 *
 */
public final class WastedResource {

    /** Адрес ресурса. */
    @SerializedName("url")
    @MetricKey(key = "url")
    @Inject
    private String url = "";

    /**
     * Вес ресурса в байтах.
     */
    @SerializedName("totalBytes")
    @MetricKey(key = "totalBytes")
    @Inject
    private Integer totalBytes;

    /**
     * Время (мс), потерянное из-за ресурса.
     */
    @SerializedName("wastedMs")
    @MetricKey(key = "wastedMs")
    @Inject
    private Integer wastedMs;

    /**
     * Without this constructor Gson could skip the field initialisers and leave url null.
     */
    public WastedResource() {
        // default constructor
    }

    public final String getUrl() {
        return url;
    }

    /**
     * Unlike url, this field has no default, so it is null when the key is missing.
     */
    public final Integer getTotalBytes() {
        return totalBytes;
    }

    public final Integer getWastedMs() {
        return wastedMs;
    }

}
