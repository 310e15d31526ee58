/*
 * The envelope actually posted: msg_type "encrypted" and version "1.0", plus the wrapped key,
 * nonce and ciphertext that LicenceClient.sendLease produces.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Client-side structure to aid in json conversion for api transmission.
 */
public final class EncryptedPayload extends BaseMessage {
    private static String MESSAGE_TYPE = "encrypted";
    private static final String VERSION = "1.0";

    /**
     * Holds the AES key after LicenceCrypto.wrapKey, not the raw key.
     */
    @SerializedName("secret")
    private final String secret;
    @SerializedName("nonce")
    private final String nonce;
    @SerializedName("cipher-text")
    private final String cipherText;

    public EncryptedPayload(final String secret, final String nonce, final String cipherText) {
        super(MESSAGE_TYPE, VERSION);
        this.secret = secret;
        this.nonce = nonce;
        this.cipherText = cipherText;
    }
}
