/*
 * Row-limit categories; Gson writes each constant as its SerializedName, e.g. DATA_ROWS as
 * api.limits.data.rows.
 */
package uk.co.mivotor.seospider.api.e.b.b;

import com.google.gson.annotations.SerializedName;

public enum RowLimit {

  @SerializedName("api.limits.mozscape.rows")
  MOZSCAPE_ROWS,
  @SerializedName("api.limits.data.rows")
  DATA_ROWS,
  @SerializedName("api.limits.beta.rows")
  BETA_ROWS
}
