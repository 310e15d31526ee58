package uk.co.mivotor.utils.D.a.a;

/**
 * Lease extension message, sent under msg_type "extend_lease" at version 2.0.
 */
public final class ExtendLeaseRequest extends LeaseRequest {
    private static String msgType = "extend_lease";
    private static final String VERSION = "2.0";

    public ExtendLeaseRequest(
            final Credentials credentials,
            final Product product,
            final Os os,
            final String machineId) {
        super(msgType, VERSION, credentials, product, os, machineId);
    }
}
