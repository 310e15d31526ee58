/*
 * Gson writes each constant as its SerializedName string, not as the Java constant name.
 */
package uk.co.mivotor.seospider.api.moz.rpc;

import com.google.gson.annotations.SerializedName;

public enum RowLimit {
  @SerializedName("api.limits.mozscape.rows")
  MOZSCAPE_ROWS,
  @SerializedName("api.limits.data.rows")
  DATA_ROWS,
  @SerializedName("api.limits.beta.rows")
  BETA_ROWS
}
