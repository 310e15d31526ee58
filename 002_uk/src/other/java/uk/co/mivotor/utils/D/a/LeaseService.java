/*
 * Performs lease requests for three actions: get-lease, check-lease and extend-lease. Each packs
 * product and version, key and username, OS details and a machine id into its own request type.
 * send encrypts the serialised request with a key and IV, encodes that key with a value from the
 * transport, and sends the packed result under the action name. A response is parsed, its lease
 * checked against the same transport value, and stored on the status. Failures become error text
 * on the status instead of an exception.
 */
package uk.co.mivotor.utils.D.a;

import java.util.Optional;

import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.D.LicenseLease;
import uk.co.mivotor.utils.D.a.a.id;
import uk.co.mivotor.utils.D.a.a.id1434253325;
import uk.co.mivotor.utils.D.a.a.id1491090013;
import uk.co.mivotor.utils.D.a.a.id247932021;
import uk.co.mivotor.utils.D.a.a.id499292051;
import uk.co.mivotor.utils.D.id1248119542;

public final class LeaseService {
    private static final Logger LOG = LogManager.getLogger(LeaseService.class);

    private final id406866189 transport;

    /**
     * Private, so instances come only from the static factory of.
     */
    private LeaseService(id406866189 transport) {
        this.transport = transport;
    }

    public static LeaseService of(final id406866189 transport) {
        return new LeaseService(transport);
    }

    public final id185793919 getLease(final String productName, final String appVersion,
                                                     final String licenceKey, final String username,
                                                     final String userAgent) {
        LOG.info(uk.co.mivotor.utils.i.id1986286646.id142006137(""));
        return this.send("get-lease", new id(
                id1434253325.id1986286646(productName, appVersion),
                id499292051.id1986286646(licenceKey, username),
                systemInfo(),
                id1248119542.id1986286646()
        ), userAgent);
    }

    /**
     * Takes the same inputs as getLease; only the request type and the action name differ.
     */
    public final id185793919 checkLease(final String productName, final String appVersion,
                                                       final String licenceKey, final String username,
                                                       final String userAgent) {
        LOG.info(uk.co.mivotor.utils.i.id1986286646.id142006137(""));
        return this.send("check-lease", new uk.co.mivotor.utils.D.a.a.id185793919(
                id1434253325.id1986286646(productName, appVersion),
                id499292051.id1986286646(licenceKey, username),
                systemInfo(),
                id1248119542.id1986286646()
        ), userAgent);
    }

    public final id185793919 extendLease(final String productName, final String appVersion,
                                                        final String licenceKey, final String username,
                                                        final String userAgent) {
        LOG.info(uk.co.mivotor.utils.i.id1986286646.id142006137(""));
        return this.send("extend-lease", new uk.co.mivotor.utils.D.a.a.id406866189(
                id1434253325.id1986286646(productName, appVersion),
                id499292051.id1986286646(licenceKey, username),
                systemInfo(),
                id1248119542.id1986286646()
        ), userAgent);
    }

    private id185793919 send(final String action, final uk.co.mivotor.utils.D.a.a.id1986286646 info, final String userAgent) {
        // Returned in every case: untouched when the transport yields no body, holding the lease
        // on success, or holding the exception text.
        id185793919 status = new id185793919();
        try {
            // The key and IV are obtained anew on each call and used only for this request's
            // payload.
            SecretKey key = uk.co.mivotor.utils.m.id1986286646.id142006137();
            String iv = uk.co.mivotor.utils.m.id1986286646.id1986286646();

            String data = uk.co.mivotor.utils.m.id1986286646.id1986286646(info.id1986286646(), iv, key);
            String encodedKey = uk.co.mivotor.utils.m.id1986286646.id1986286646(key, this.transport.id142006137());
            // The encoded key, the IV and the encrypted data are combined into the single string
            // sent as the request body value.
            String signature = new uk.co.mivotor.utils.D.a.a.id142006137(encodedKey, iv, data).id1986286646();

            Optional<String> optional = this.transport.id1986286646(action, signature, userAgent);
            if (optional.isPresent()) {
                id1491090013 response = id1491090013.id1986286646(optional.get());
                LOG.debug("Response: {}", response);

                LicenseLease lease = response.id142006137();
                // The lease is checked against the same transport value used to encode the key. A
                // failed check throws SecurityException, which the catch below turns into error
                // text.
                boolean isValid = uk.co.mivotor.utils.m.id1986286646.id1986286646(this.transport.id142006137(), lease);
                if (!isValid) {
                    throw new SecurityException("Invalid Signature");
                }
                status.id1986286646(lease);
            }
        } catch (Exception e) {
            LOG.warn(uk.co.mivotor.utils.i.id1986286646.id142006137("") + e, e);
            status.id1986286646(e.toString());
        }
        return status;
    }

    /**
     * Reads OS name, version and architecture from system properties; a property that is not set
     * is passed as null.
     */
    private static id247932021 systemInfo() {
        return id247932021.id1986286646(
                System.getProperty("os.name"),
                System.getProperty("os.version"),
                System.getProperty("os.arch"));
    }
}
