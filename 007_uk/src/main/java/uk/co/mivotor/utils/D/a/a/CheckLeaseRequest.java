package uk.co.mivotor.utils.D.a.a;

/**
 * Lease check message; its msg_type and version are serialised through BaseMessage.
 */
public final class CheckLeaseRequest extends LeaseRequest {
    private static String msgType = "check_lease";
    private static final String VERSION = "2.0";

    public CheckLeaseRequest(
            final Credentials credentials,
            final Product product,
            final Os os,
            final String machineId) {
        super(msgType, VERSION, credentials, product, os, machineId);
    }
}
