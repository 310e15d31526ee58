package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Contains the JSON binding for the <code>wastedBytes</code> key.
 *
 * @param wastedBytes The amount of wasted bytes.
 */
record WastedBytesOnly(@SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Integer wastedBytes) {

    /**
     * No-arg constructor that leaves wastedBytes null.
     */
    public WastedBytesOnly() {
        this(null);
    }
}
