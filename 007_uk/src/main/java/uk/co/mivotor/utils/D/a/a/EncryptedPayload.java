package uk.co.mivotor.utils.D.a.a;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope sent on the wire: the wrapped key, the nonce and the encrypted request JSON, under
 * msg_type "encrypted".
 */
public final class EncryptedPayload extends BaseMessage {
    private static String msgType = "encrypted";
    private static final String VERSION = "1.0";

    @SerializedName("secret") private final String secret;
    @SerializedName("nonce") private final String nonce;
    /**
     * The JSON name uses a hyphen, unlike the underscores in the other messages.
     */
    @SerializedName("cipher-text") private final String cipherText;

    public EncryptedPayload(final String secret, final String nonce, final String cipherText) {
        super(msgType, VERSION);
        this.secret = secret;
        this.nonce = nonce;
        this.cipherText = cipherText;
    }
}
