/*
 * Holds one lease record as Gson decodes it from JSON, using the snake_case names given by
 * SerializedName. Getters trim the string fields, except getMachineId. isValid reports whether the
 * licence type differs from the INVALID constant. fromJson is the only decoder shown and is
 * package-private.
 */
package uk.co.mivotor.utils.D;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LicenseLease {

    @SerializedName("username")
    private final String username;

    @SerializedName("licence_key")
    private final String licenceKey;

    @SerializedName("licence_type")
    private final id1042291041 licenceType;

    @SerializedName("machine_id")
    private final String machineId;

    /**
     * Boxed Long: a JSON record without a timestamp leaves it null, and getTimestamp then throws
     * NullPointerException when unboxing.
     */
    @SerializedName("timestamp")
    private final Long timestamp;

    @SerializedName("signature")
    private final String signature;

    public LicenseLease(String username, String licenceKey, id1042291041 licenceType, String machineId, long timestamp, String signature) {
        this.username = username;
        this.licenceKey = licenceKey;
        this.licenceType = licenceType;
        this.machineId = machineId;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    /**
     * Like the other trimming getters, this throws NullPointerException if its field was absent
     * from the decoded JSON.
     */
    public final String getUsername() {
        return username.trim();
    }

    public final String getLicenceKey() {
        return licenceKey.trim();
    }

    public final id1042291041 getLicenceType() {
        return licenceType;
    }

    public final boolean isValid() {
        return this.licenceType != id1042291041.INVALID;
    }

    public final String getMachineId() {
        return machineId;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getSignature() {
        return signature.trim();
    }

    @Override
    public String toString() {
        return "LicenseLease [" + "username=" + username + ", " + "licence_key=" + licenceKey + ", " + "licence_type=" + licenceType.id1986286646() + ", " + "machine_id=" + machineId + ", " + "timestamp=" + timestamp + ", " + "signature=" + signature + "]";
    }

    /**
     * Each call builds a new Gson instance and fills the final fields from the JSON text.
     */
    static LicenseLease fromJson(String jsonString) {
        return new Gson().fromJson(jsonString, LicenseLease.class);
    }
}
