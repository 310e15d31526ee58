/*
 * A lease-extension request, sent with msg_type "extend_lease" and version "2.0"; the body fields
 * come from LicenceRequest.
 */
package uk.co.mivotor.utils.licence.client.model;

public final class ExtendLeaseRequest extends LicenceRequest {
    private static String MESSAGE_TYPE = "extend_lease";
    private static final String VERSION = "2.0";

    public ExtendLeaseRequest(final Credentials credentials, final Product product, final OsInfo os, final String machine_id) {
        super(MESSAGE_TYPE, VERSION, credentials, product, os, machine_id);
    }
}
