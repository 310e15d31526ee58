package uk.co.mivotor.utils.D.a.a;

import com.google.gson.annotations.SerializedName;

/**
 * Shared fields of every lease request; the JSON names here are what the server receives inside
 * the encrypted payload.
 */
public abstract class LeaseRequest extends BaseMessage {

    @SerializedName("credentials")
    private final Credentials credentials;
    @SerializedName("product")
    private final Product product;
    @SerializedName("os")
    private final Os os;
    @SerializedName("machine_id")
    private final String machineId;

    protected LeaseRequest(
            final String msgType,
            final String version,
            final Credentials credentials,
            final Product product,
            final Os os,
            final String machineId) {
        super(msgType, version);
        this.credentials = credentials;
        this.product = product;
        this.os = os;
        this.machineId = machineId;
    }

    @Override
    public String toString() {
        // This text includes the licence key through Credentials.toString, so it should not be
        // logged.
        return super.toString() + credentials + product + os + ", machine_id=" + machineId;
    }
}
