package uk.co.mivotor.utils.D.a.a;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.D.LicenceType;
import uk.co.mivotor.utils.D.LicenseLease;

/**
 * Server reply that is parsed by Gson, which fills the fields by reflection through the private
 * constructor.
 */
public class LicenceResponse extends BaseMessage {
    private static String msgType = "licence_response";
    private static final String VERSION = "1.0";

    @SerializedName("credentials") private Credentials credentials;
    @SerializedName("licence_type") private LicenceType licenceType;
    @SerializedName("machine_id") private String machineId;
    @SerializedName("timestamp") private Long timestamp;
    @SerializedName("signature") private String signature;

    private LicenceResponse() {
        super(msgType, VERSION);
    }

    /**
     * Gson returns null for empty input, and the caller then fails when it calls toLicence.
     */
    public static LicenceResponse fromJson(final String json) {
        return new Gson().fromJson(json, LicenceResponse.class);
    }

    /**
     * Throws NullPointerException when the reply lacks credentials; the other fields may come
     * through as null.
     */
    public final LicenseLease toLicence() {
        return new LicenseLease(
                credentials.getUsername(),
                credentials.getLicenceKey(),
                licenceType,
                machineId,
                timestamp,
                signature);
    }

    @Override
    public String toString() {
        return super.toString()
                + ", "
                + credentials
                + ", licence_type=" + licenceType
                + ", machine_id=" + machineId
                + ", timestamp=" + timestamp
                + ", signature=" + signature
                + "]";
    }
}
