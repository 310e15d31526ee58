package uk.co.mivotor.utils.D.a;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.D.a.a.CheckLeaseRequest;
import uk.co.mivotor.utils.D.a.a.Credentials;
import uk.co.mivotor.utils.D.a.a.EncryptedPayload;
import uk.co.mivotor.utils.D.a.a.ExtendLeaseRequest;
import uk.co.mivotor.utils.D.a.a.GetLeaseRequest;
import uk.co.mivotor.utils.D.a.a.LeaseRequest;
import uk.co.mivotor.utils.D.a.a.LicenceResponse;
import uk.co.mivotor.utils.D.a.a.Os;
import uk.co.mivotor.utils.D.a.a.Product;
import uk.co.mivotor.utils.D.LicenseLease;
import uk.co.mivotor.utils.D.MachineId;

/**
 * Client for the lease endpoints; every call returns a LicenceResult and never throws, with
 * failures recorded as the result's error text.
 */
public final class LicenceClient {

    private static final Logger LOG = LogManager.getLogger(LicenceClient.class);

    private final LicenceTransport transport;

    private LicenceClient(final LicenceTransport transport) {
        this.transport = transport;
    }

    public static LicenceClient create(final LicenceTransport transport) {
        return new LicenceClient(transport);
    }

    /**
     * Requests a new lease for this machine; the machine id comes from id606827368 and the OS
     * details from system properties.
     */
    public final LicenceResult getLease(
            final String username,
            final String licenceKey,
            final String productName,
            final String productVersion,
            final String userAgent) {
        LOG.info(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("kCCAhloXbE48XvDtouX+I1G57wJ9fDYnwlPsQ248iEx7lq0Mmw+ht1YZDoOv"));
        return send(
               "get-lease",
                new GetLeaseRequest(
                        Credentials.of(username, licenceKey),
                        Product.of(productName, productVersion),
                        currentOs(),
                        MachineId.readMachineId()),
                userAgent);
    }

    /**
     * Asks the server about the current lease; it builds the same request shape as getLease with
     * only the message type differing.
     */
    public final LicenceResult checkLease(
            final String username,
            final String licenceKey,
            final String productName,
            final String productVersion,
            final String userAgent) {
        LOG.info(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("uY2mqAQiioinwiJUnBj+80gQkiwxvuTznK6MLpjfTpDwUUWP0OJzXjjzhbhRwWVNAwE="));
        return send(
                "check-lease",
                new CheckLeaseRequest(
                        Credentials.of(username, licenceKey),
                        Product.of(productName, productVersion),
                        currentOs(),
                        MachineId.readMachineId()),
                userAgent);
    }

    /**
     * Asks the server to extend the current lease; it sends the same fields as getLease under the
     * extend_lease message type.
     */
    public final LicenceResult extendLease(
            final String username,
            final String licenceKey,
            final String productName,
            final String productVersion,
            final String userAgent) {
        LOG.info(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("nhIDI1Aq6dpMIqDXnwePdWEhs4pHWGRepn8NcAUXH/t83Cz9XtMlOrB1gM0nOhpX"));
        return send(
                "extend-lease",
                new ExtendLeaseRequest(
                        Credentials.of(username, licenceKey),
                        Product.of(productName, productVersion),
                        currentOs(),
                        MachineId.readMachineId()),
                userAgent);
    }

    // Encrypts the request with a fresh key, which is itself wrapped with the transport's key
    private EncryptedPayload encrypt(final LeaseRequest request) throws InvalidAlgorithmParameterException,
                                                                  InvalidKeyException,
                                                                  NoSuchAlgorithmException,
                                                                  InvalidKeySpecException,
                                                                  BadPaddingException,
                                                                  IllegalBlockSizeException,
                                                                  NoSuchPaddingException {
        // A new key is generated per request, so no two payloads share a content key.
        final SecretKey key = uk.co.mivotor.utils.m.LicenseCrypto.generateAesKey();
        final String nonce = uk.co.mivotor.utils.m.LicenseCrypto.randomToken();
        final String cipherText = uk.co.mivotor.utils.m.LicenseCrypto.aesCtrEncrypt(request.toJson(), nonce, key);
        // Only the wrapped key travels in the payload; the raw key never leaves this method.
        final String secret = uk.co.mivotor.utils.m.LicenseCrypto.encryptKeyWithRsa(key, transport.publicKey());
        return new EncryptedPayload(secret, nonce, cipherText);
    }

    /**
     * Any exception, including a bad signature or an error status from the transport, ends up as
     * the result's error text rather than propagating.
     */
    private LicenceResult send(final String endpoint, final LeaseRequest request, final String userAgent) {
        final LicenceResult result = new LicenceResult();
        try {
            final String payloadJson = encrypt(request).toJson();
            final Optional<String> responseOpt;
            // An empty response leaves the result with neither a licence nor an error.
            if ((responseOpt = transport.send(endpoint, payloadJson, userAgent)).isPresent()) {
                final LicenceResponse licenceResponse = LicenceResponse.fromJson(responseOpt.get());
                LOG.debug("Response: {}", licenceResponse);
                final LicenseLease licence = licenceResponse.toLicence();
                // The licence is stored only after its signature checks against the transport's
                // public key, so a result never holds an unverified licence.
                if (!uk.co.mivotor.utils.m.LicenseCrypto.verifyLicenceLease(transport.publicKey(), licence)) {
                    throw new SecurityException("Invalid Signature");
                }
                result.setLicence(licence);
            }
        } catch (final Exception e) {
            LOG.warn(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("jDb6tbXoM7FYGodXJA9RW82g9ghCfqPTLOy4XUYuMkqhcKDkIoyCnGmse/Qo0fnirwag4Q==") + e, e);
            result.setError(e.toString());
        }
        return result;
    }

    /**
     * Any of these properties may be null; the value is passed through as is.
     */
    private static Os currentOs() {
        return Os.of(System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("os.arch"));
    }
}
