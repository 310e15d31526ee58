package uk.co.mivotor.utils.D;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The Licence Lease is returned from the service verifying the provided licence key and username.
 *
 * <p>It is serialised to and from JSON with Gson.
 */
public class LicenseLease {
    /**
     * username associated with the lease
     */
    @SerializedName("username")
    private final String username;

    /**
     * licence key associated with the lease
     */
    @SerializedName("licence_key")
    private final String licenceKey;

    /**
     * type associated with user's licence
     */
    @SerializedName("licence_type")
    private final LicenceType licenceType;

    /**
     * Machine ID associated with the lease
     */
    @SerializedName("machine_id")
    private final String machineId;

    /**
     * timestamp associated with the lease
     */
    @SerializedName("timestamp")
    private final Long timestamp;

    /**
     * signature associated with the lease
     */
    @SerializedName("signature")
    private final String signature;


    public LicenseLease(
          final String newUsername
        , final String newLicenceKey
        , final LicenceType newLicenceType
        , final String newMachineId
        , final long newTimestamp
        , final String newSignature
    ) {
        username    = newUsername;
        licenceKey  = newLicenceKey;
        licenceType = newLicenceType;
        machineId   = newMachineId;
        timestamp   = newTimestamp;
        signature   = newSignature;
    }


    public final String getUsername() {
        return username.trim();
    }


    public final String getLicenceKey() {
        return licenceKey.trim();
    }


    public final LicenceType getLicenceType() {
        return licenceType;
    }


    /**
     * Any type other than INVALID counts as valid, so both FIXED_TERM and SUBSCRIPTION pass.
     */
    public final boolean isValid() {
        if (licenceType != LicenceType.INVALID) {
            return true;
        } return false;
    }


    public final String getMachineId() {
        return machineId;
    }


    /**
     * Unboxes the Long, so the lease must carry a timestamp or this throws NullPointerException.
     */
    public final long getTimestamp() {
        return timestamp;
    }


    public final String getSignature() {
        return signature.trim();
    }


    @Override
    public String toString() {        return "LicenseLease [username=" + username + ", licence_key=" + licenceKey + ", licence_type="
            + licenceType.getValue() + ", machine_id=" + machineId + ", timestamp=" + timestamp + ", signature="
            + signature + "]";    }


    /**
     * Gson fills the final fields by reflection without calling the constructor. A field missing
     * from the JSON stays null, and the trimming getters throw on it.
     */
    static LicenseLease parse(final String json) {
        return new Gson().fromJson(json, LicenseLease.class);
    }


    /**
     * Written under the SerializedName keys, which parse reads back. LeaseStore.write persists
     * this text.
     */
    final String toJson() {
        return new Gson().toJson(this);
    }

}
