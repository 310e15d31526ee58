/*
 * Holds the server's lease reply as Gson parses it from the response body. It converts the reply
 * into a LicenseLease, whose signature LicenceClient verifies before accepting it.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.licence.LicenceType;
import uk.co.mivotor.utils.licence.LicenseLease;

public class LicenceResponse extends BaseMessage {
    private static String MESSAGE_TYPE = "licence_response";
    private static final String VERSION = "1.0";

    @SerializedName("credentials")
    private Credentials credentials;
    @SerializedName("licence_type")
    private LicenceType licenceType;
    @SerializedName("machine_id")
    private String machineId;
    @SerializedName("timestamp")
    private Long timestamp;
    @SerializedName("signature")
    private String signature;

    /**
     * Gson fills the fields by reflection from matching JSON keys, so any key absent from the text
     * leaves its field null.
     */
    public static LicenceResponse fromJson(final String text) {
        final Gson gson = new Gson();
        return gson.fromJson(text, LicenceResponse.class);
    }

    /**
     * If the reply has no credentials object, this throws NullPointerException; sendLease catches
     * it and records it as the result's error.
     */
    public final LicenseLease toLicence() {
        return new LicenseLease(credentials.getUsername(), credentials.getLicenceKey(), licenceType, machineId, timestamp, signature);
    }

    @Override
    public String toString() {
        // Here the credentials text is preceded by ", ", unlike in LicenceRequest.
        return super.toString()
                + ", " + credentials
                + ", licence_type=" + licenceType
                + ", machine_id=" + machineId
                + ", timestamp=" + timestamp
                + ", signature=" + signature + "]";
    }
}
