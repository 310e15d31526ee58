/*
 * Message envelope of type "encrypted" at protocol "1.0". Gson writes its secret, nonce and
 * cipher-text strings under those JSON names next to msg_type and version. The strings are stored
 * as given, and no encryption happens here.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.annotations.SerializedName;

public class EncryptedMessage extends Message {

    private static String action = "encrypted";
    private static final String protocolVersion = "1.0";

    @SerializedName("secret")
    final private String secret;
    @SerializedName("nonce")
    final private String nonce;
    @SerializedName("cipher-text")
    final private String cipherText;

    public EncryptedMessage(String secret, String nonce, String cipherText) {
        super(action, protocolVersion);
        this.secret = secret;
        this.nonce = nonce;
        this.cipherText = cipherText;
    }

}
