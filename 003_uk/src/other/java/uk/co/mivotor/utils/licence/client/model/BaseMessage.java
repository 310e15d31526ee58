/*
 * Base for the JSON messages exchanged with the licence server, carrying the msg_type and version
 * keys.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.strings.StringDecoder;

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
     * Gson serialises the runtime class, so subclass fields are written along with msg_type and
     * version.
     */
    public final String toJson() {
        final Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return StringDecoder.decode("S/458KWpNRwo2CjTuZS9d81Z4OErRYe1vo+oGoD9aeWBw9KoNAsn7w==") + "msg_type=" + this.msgType + ", version=" + this.version;
    }
}
