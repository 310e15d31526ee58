package uk.co.mivotor.utils.licence;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LicenseLease {
    @SerializedName("username")
    private final String username;

    @SerializedName("licence_key")
    private final String licenceKey;

    @SerializedName("licence_type")
    private final LicenceType licenceType;

    @SerializedName("machine_id")
    private final String machineId;

    @SerializedName("timestamp")
    private final Long timestamp;

    @SerializedName("signature")
    private final String signature;


    public LicenseLease(String username, String licenceKey, LicenceType licenceType, String machineId, long timestamp, String signature) {
        this.username = username;
        this.licenceKey = licenceKey;
        this.licenceType = licenceType;
        this.machineId = machineId;
        this.timestamp = timestamp;
        this.signature = signature;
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

    public final boolean isValid() {
        return licenceType != LicenceType.INVALID;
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
        return "LicenseLease [username=" + username + ", licence_key=" + licenceKey + ", licence_type=" + licenceType.getValue() + ", machine_id=" + machineId + ", timestamp=" + timestamp + ", signature=" + signature + "]";
    }

    static LicenseLease fromJson10(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, LicenseLease.class);
    }
}
