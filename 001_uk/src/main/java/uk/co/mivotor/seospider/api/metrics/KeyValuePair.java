package uk.co.mivotor.seospider.api.metrics;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

/**
 * key and value pair
 */
record KeyValuePair(@Nullable @SerializedName("key") String key, @Nullable @SerializedName("value") String value) {}
