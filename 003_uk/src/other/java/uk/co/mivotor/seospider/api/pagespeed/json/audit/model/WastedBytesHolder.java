/*
 * A package-private holder for a wasted-bytes double, which DebugItems keeps as its debugData; it
 * stays null when the key is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

final class WastedBytesHolder {
  @SerializedName("wastedBytes")
  @Inject
  @MetricKey(key = "wastedBytes")
  Double wastedBytes;
}
