package uk.co.mivotor.utils.D.a.a;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Base for every message; msg_type and version are written into the JSON alongside the subclass
 * fields.
 */
public class BaseMessage {

    @SerializedName("msg_type")
    private final String msgType;
    @SerializedName("version")
    private final String version;

    protected BaseMessage(final String msgType, final String version) {
        this.msgType = msgType;
        this.version = version;
    }

    /**
     * Serialises the runtime subclass's fields together with these two fields.
     */
    public final String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("S/458KWpNRwo2CjTuZS9d81Z4OErRYe1vo+oGoD9aeWBw9KoNAsn7w==")
                + "msg_type=" + msgType
                + ", version=" + version;
    }
}
