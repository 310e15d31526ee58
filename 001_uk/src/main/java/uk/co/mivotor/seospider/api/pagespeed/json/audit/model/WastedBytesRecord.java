package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * A record for the <code>wastedBytes</code> key.
 *
 * @param wastedBytes The amount of wasted bytes.
 */
record WastedBytesRecord(@SerializedName("wastedBytes") @MetricKey(key = "wastedBytes") Integer wastedBytes) {

    /**
     * No-arg constructor that leaves wastedBytes null, so an absent key reads as unknown rather
     * than zero.
     */
    public WastedBytesRecord() {
        this(null);
    }
}
