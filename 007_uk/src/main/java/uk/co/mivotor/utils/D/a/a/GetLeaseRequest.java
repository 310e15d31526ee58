package uk.co.mivotor.utils.D.a.a;

/**
 * Lease request message, sent under msg_type "get_lease" at version 2.0.
 */
public final class GetLeaseRequest extends LeaseRequest {
    private static String msgType = "get_lease";
    private static final String VERSION = "2.0";

    public GetLeaseRequest(
            final Credentials credentials,
            final Product product,
            final Os os,
            final String machineId) {
        super(msgType, VERSION, credentials, product, os, machineId);
    }
}
