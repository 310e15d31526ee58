/*
 * Package-private holder for a debug block's wastedBytes integer, which
 * LegacyJavascriptInsight.getWastedBytes reads directly.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

final class WastedBytesData {

    @SerializedName("wastedBytes")
    @Inject
    @MetricKey(key = "wastedBytes")
    Integer wastedBytes;

}
