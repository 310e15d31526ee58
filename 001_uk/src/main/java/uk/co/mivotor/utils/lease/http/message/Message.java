/*
 * Root of every lease-protocol message. It holds the msg_type and version header that subclasses
 * fix through the protected constructor. toJson serialises the runtime object, subclass fields
 * included, with Gson.
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

public class Message {

    @SerializedName("msg_type")
    final private String msgType;

    @SerializedName("version")
    final private String version;

    protected Message(String msgType, String version) {
        this.msgType = msgType;
        this.version = version;
    }

    public final String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // On every call, the prefix text is produced by decrypting a fixed string with
        // AesGcmCipher.
        return AesGcmCipher.decrypt("S/458KWpNRwo2CjTuZS9d81Z4OErRYe1vo+oGoD9aeWBw9KoNAsn7w==") +
                "msg_type=" + msgType +
                ", version=" + version;
    }

}
