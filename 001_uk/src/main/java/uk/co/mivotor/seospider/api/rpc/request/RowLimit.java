package uk.co.mivotor.seospider.api.rpc.request;

import com.google.gson.annotations.SerializedName;

/**
 * Row limits whose remaining quota can be looked up.
 */
public enum RowLimit {
    /**
     * Gson writes the SerializedName value, not the constant name. Renaming a constant is
     * therefore safe, but changing the string changes the path sent.
     */
    @SerializedName("api.limits.mozscape.rows")
    MOZSCAPE_ROWS,
    @SerializedName("api.limits.data.rows")
    DATA_ROWS,
    @SerializedName("api.limits.beta.rows")
    BETA_ROWS
}
