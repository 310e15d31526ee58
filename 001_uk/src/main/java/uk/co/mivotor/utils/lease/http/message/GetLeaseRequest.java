/*
 * Builds the lease-acquisition request, putting action "get_lease" and protocol "2.0" into the
 * shared LeaseRequest fields for Gson serialisation.
 */
package uk.co.mivotor.utils.lease.http.message;

public final class GetLeaseRequest extends LeaseRequest {

    private static String action = "get_lease";
    private static final String protocolVersion = "2.0";

    public GetLeaseRequest(Credentials credentials, Product product, Os os, String machineId) {
        super(action, protocolVersion, credentials, product, os, machineId);
    }

}
