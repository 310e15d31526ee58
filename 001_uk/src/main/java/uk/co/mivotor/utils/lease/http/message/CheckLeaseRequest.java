/*
 * Builds the lease-check request, putting action "check_lease" and protocol "2.0" into the shared
 * LeaseRequest fields for Gson serialisation.
 */
package uk.co.mivotor.utils.lease.http.message;

public final class CheckLeaseRequest extends LeaseRequest {

    private static String action = "check_lease";
    private static final String protocolVersion = "2.0";

    public CheckLeaseRequest(Credentials credentials, Product product, Os os, String machineId) {
        super(action, protocolVersion, credentials, product, os, machineId);
    }

}
