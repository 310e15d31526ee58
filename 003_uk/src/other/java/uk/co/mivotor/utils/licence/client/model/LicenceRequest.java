/*
 * Shared body of the get, check and extend lease requests: credentials, product, OS details and
 * machine id. It is serialised with toJson and then encrypted into an EncryptedPayload before
 * sending.
 */
package uk.co.mivotor.utils.licence.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Describes an intermediate base class for licensing requests to the remote licence API.
 */
public abstract class LicenceRequest extends BaseMessage {
    @SerializedName("credentials")
    private final Credentials credentials;
    @SerializedName("product")
    private final Product product;
    @SerializedName("os")
    private final OsInfo os;
    @SerializedName("machine_id")
    private final String machineId;


    protected LicenceRequest(final String type, final String version, final Credentials credentials, final Product product,
                             final OsInfo os, final String machineId) {
        super(type, version);

        this.credentials = credentials;
        this.product = product;
        this.os = os;
        this.machineId = machineId;
    }

    @Override
    public String toString() {
        // The nested objects supply their own labels and separators, and machine_id is the only
        // field labelled here.
        return super.toString()
                + credentials + product + os
                + ", machine_id=" + machineId;
    }
}
