/*
 * Shared base for the get, check and extend lease requests. It adds credentials, product, OS and
 * machine id to the message header fields, and Gson nests the three objects under "credentials",
 * "product" and "os".
 */
package uk.co.mivotor.utils.lease.http.message;

import com.google.gson.annotations.SerializedName;

public abstract class LeaseRequest extends Message {

    @SerializedName("credentials")
    private final Credentials credentials;
    @SerializedName("product")
    private final Product product;
    @SerializedName("os")
    private final Os os;
    @SerializedName("machine_id")
    private final String machineId;

    protected LeaseRequest(String msgType, String protocolVersion, Credentials credentials, Product product, Os os, String machineId) {
        super(msgType, protocolVersion);
        this.credentials = credentials;
        this.product = product;
        this.os = os;
        this.machineId = machineId;
    }

    @Override
    public String toString() {
        // Joins each part's toString directly. Separation depends on the Product and Os strings,
        // which start with their own ", ".
        return super.toString()
                + credentials
                + product
                + os
                + ", machine_id=" + machineId;
    }

}
