/*
 * Pairs a URL with a transfer size kept as an untyped Object, so only numeric JSON values convert
 * to a count.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record TransferItem(
    @MetricKey(key = "url") @SerializedName("url") String url,
    @MetricKey(key = "sourceTransferBytes") @SerializedName("sourceTransferBytes")
        Object sourceTransferBytes) {

  /**
   * A Number is cut by intValue, so 1536.9 becomes 1536; null or a non-number gives null.
   */
  public @Nullable Integer getSourceTransferBytesAsInt() {
    return (sourceTransferBytes instanceof Number number) ? number.intValue() : null;
  }
}
