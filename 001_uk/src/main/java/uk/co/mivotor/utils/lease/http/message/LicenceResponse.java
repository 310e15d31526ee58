/*
 * Server reply that carries a licence. parse turns the reply's JSON into an instance through Gson,
 * and toLicence copies the credentials, licence type, machine id, timestamp and signature into a
 * LicenseLease. Gson fills the final fields directly from the JSON keys named in @SerializedName,
 * so those names must match the reply.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.licence.LicenceType;

public class LicenceResponse extends Message {

    private static String action = "licence_response";
    private static final String protocolVersion = "1.0";

    @SerializedName("credentials")
    final private Credentials credentials;
    @SerializedName("licence_type")
    final private LicenceType licenceType;
    @SerializedName("machine_id")
    final private String machineId;
    /**
     * This is a boxed Long, so an absent timestamp key leaves it null after parsing, while the
     * constructor takes a primitive long.
     */
    @SerializedName("timestamp")
    final private Long timestamp;
    @SerializedName("signature")
    final private String signature;

    private LicenceResponse(Credentials credentials, LicenceType licenceType, String machineId, long timestamp, String signature) {
        super(action, protocolVersion);
        this.credentials = credentials;
        this.licenceType = licenceType;
        this.machineId = machineId;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    /**
     * Each call builds a fresh Gson. Keys missing from the reply leave their fields null instead
     * of causing an error.
     */
    public static LicenceResponse parse(String jsonString) {
        return new Gson().fromJson(jsonString, LicenceResponse.class);
    }

    public final LicenseLease toLicence() {
        // Throws NullPointerException when the parsed reply had no credentials object, because
        // both getters are called on it.
        return new LicenseLease(credentials.getUsername(), credentials.getLicenceKey(), licenceType, machineId, timestamp, signature);
    }

    @Override
    public String toString() {
        return super.toString()
                + ", " + credentials
                + ", licence_type=" + licenceType
                + ", machine_id=" + machineId
                + ", timestamp=" + timestamp
                + ", signature=" + signature
                + "]";
    }

}
