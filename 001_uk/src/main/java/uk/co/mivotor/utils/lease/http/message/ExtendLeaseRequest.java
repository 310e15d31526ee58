/*
 * Builds the lease-extension request, putting action "extend_lease" and protocol "2.0" into the
 * shared LeaseRequest fields for Gson serialisation.
 */
package uk.co.mivotor.utils.lease.http.message;

public final class ExtendLeaseRequest extends LeaseRequest {

    private static String action = "extend_lease";
    private static final String protocolVersion = "2.0";

    public ExtendLeaseRequest(Credentials credentials, Product product, Os os, String machineId) {
        super(action, protocolVersion, credentials, product, os, machineId);
    }

}
