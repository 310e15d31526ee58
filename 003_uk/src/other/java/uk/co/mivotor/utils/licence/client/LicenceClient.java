package uk.co.mivotor.utils.licence.client;

import java.util.Optional;

import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto2.LicenceCrypto;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.licence.MachineId;
import uk.co.mivotor.utils.licence.client.model.CheckLeaseRequest;
import uk.co.mivotor.utils.licence.client.model.Credentials;
import uk.co.mivotor.utils.licence.client.model.EncryptedPayload;
import uk.co.mivotor.utils.licence.client.model.ExtendLeaseRequest;
import uk.co.mivotor.utils.licence.client.model.GetLeaseRequest;
import uk.co.mivotor.utils.licence.client.model.LicenceRequest;
import uk.co.mivotor.utils.licence.client.model.LicenceResponse;
import uk.co.mivotor.utils.licence.client.model.OsInfo;
import uk.co.mivotor.utils.licence.client.model.Product;
import uk.co.mivotor.utils.strings.StringDecoder;

/**
 * Provides API for validating and obtaining licences from the remote licence server.
 * <p>
 * The API methods return a {@link LeaseResult} holding either the licence or an error message
 * instead of throwing.
 */
public final class LicenceClient {
    /**
     * Any exception from the request, parsing or verification is caught in sendLease and stored as
     * the result error, so callers never see a throw from these methods.
     */
    private static final Logger LOG = LogManager.getLogger(LicenceClient.class);

    private final RemoteApi api;

    private LicenceClient(final RemoteApi api) {
        this.api = api;
    }


    /**
     * Creates a LicenceClient for accessing the remote licencing server.
     *
     * @param api   the implementation which sends the API requests.
     * @return a new LicenceClient instance.
     */
    public static LicenceClient of(final RemoteApi api) {
        return new LicenceClient(api);
    }

    /**
     * Performs a GET_LEASE operation for the specified User and Product combination.
     *
     * @param username          username (email) for which to obtain a licence.
     * @param licenceKey        the user's licence-key.
     * @param productName       target product name for which the licence was issued.
     * @param productVersion    user's product version.
     * @param userAgent         user agent to add to the remote HTTP request.
     * @return a {@link LeaseResult} containing the licence, or an error message if the request failed.
     */
    public final LeaseResult getLease(final String username, final String licenceKey, final String productName, final String productVersion,
                                final String userAgent) {
        // The request carries the credentials and product together with the local OS properties
        // and machine id.
        LOG.info(StringDecoder.decode("kCCAhloXbE48XvDtouX+I1G57wJ9fDYnwlPsQ248iEx7lq0Mmw+ht1YZDoOv"));
        final GetLeaseRequest request = new GetLeaseRequest(
                Credentials.of(username, licenceKey),
                Product.of(productName, productVersion),
                detectOs(),
                MachineId.readMachineId()
        );
        return sendLease("get-lease", request, userAgent);
    }

    /**
     * Performs CHECK_LEASE operation in order to validate the given credentials and associated licence state.
     *
     * @param username          username (email) for which to obtain a licence.
     * @param licenceKey        the user's licence-key.
     * @param productName       target product name for which the licence was issued.
     * @param productVersion    user's product version.
     * @param userAgent         user agent to add to the remote HTTP request.
     * @return a {@link LeaseResult} containing the licence, or an error message if the request failed.
     */
    public final LeaseResult checkLease(final String username, final String licenceKey, final String productName, final String productVersion,
                                  final String userAgent) {
        LOG.info(StringDecoder.decode("uY2mqAQiioinwiJUnBj+80gQkiwxvuTznK6MLpjfTpDwUUWP0OJzXjjzhbhRwWVNAwE="));
        final CheckLeaseRequest request = new CheckLeaseRequest(
                Credentials.of(username, licenceKey),
                Product.of(productName, productVersion),
                detectOs(),
                MachineId.readMachineId()
        );

        return sendLease("check-lease", request, userAgent);
    }

    /**
     * Requests a lease extension from the API.
     *
     * @param username          username (email) for which to obtain a licence.
     * @param licenceKey        the user's licence-key.
     * @param productName       target product name for which the licence was issued.
     * @param productVersion    user's product version.
     * @param userAgent         user agent to add to the remote HTTP request.
     * @return a {@link LeaseResult} containing the licence, or an error message if the request failed.
     */
    public final LeaseResult extendLease(final String username, final String licenceKey, final String productName, final String productVersion,
                                   final String userAgent) {
        LOG.info(StringDecoder.decode("nhIDI1Aq6dpMIqDXnwePdWEhs4pHWGRepn8NcAUXH/t83Cz9XtMlOrB1gM0nOhpX"));
        final ExtendLeaseRequest request = new ExtendLeaseRequest(
                Credentials.of(username, licenceKey),
                Product.of(productName, productVersion),
                detectOs(),
                MachineId.readMachineId()
        );

        return sendLease("extend-lease", request, userAgent);
    }

    /**
     * Encrypts and sends a lease-request to the given server endpoint, then verifies the signature of the
     * returned licence. Any failure is stored as the error of the result.
     *
     * @param endpoint              the operation endpoint.
     * @param licenceRequest        the request to send.
     * @param userAgent             the user agent to send.
     * @return result including any response.
     */
    private LeaseResult sendLease(final String endpoint, final LicenceRequest licenceRequest, final String userAgent) {
        // If post returns an empty Optional, the result holds neither a licence nor an error.
        // Callers must therefore test getLicence rather than rely on getError being non-empty.
        final LeaseResult result = new LeaseResult();

        try {
            // A new AES key and nonce are made per call, so the same request never produces the
            // same ciphertext.
            final SecretKey secretKey = LicenceCrypto.generateAesKey();
            final String nonce = LicenceCrypto.generateRandomString();
            final String cipherText = LicenceCrypto.encryptAesCtr(licenceRequest.toJson(), nonce, secretKey);
            // The one-off AES key is wrapped using api.getUserAgent(). The same value is later
            // passed to verifyLease, so both must come from one RemoteApi.
            final String wrappedSecretKey = LicenceCrypto.wrapKey(secretKey, api.getUserAgent());

            final EncryptedPayload payload = new EncryptedPayload(wrappedSecretKey, nonce, cipherText);

            final Optional<String> response = api.post(endpoint, payload.toJson(), userAgent);
            if (response.isPresent()) {
                // Missing credentials in the response make toLicence throw a NullPointerException.
                // That is caught below and becomes the error, the same as a signature failure.
                final LicenceResponse licenceResponse = LicenceResponse.fromJson(response.get());
                LOG.debug("Response: {}", licenceResponse);

                final LicenseLease licence = licenceResponse.toLicence();
                // The licence is stored only after its signature verifies. Otherwise the
                // SecurityException is caught below, and the result keeps a null licence with the
                // error text.
                if (LicenceCrypto.verifyLease(api.getUserAgent(), licence)) {
                    result.setLicence(licence);
                } else {
                    throw new SecurityException("Invalid Signature");
                }
            }
        } catch (final Exception e) {
            LOG.warn(StringDecoder.decode("jDb6tbXoM7FYGodXJA9RW82g9ghCfqPTLOy4XUYuMkqhcKDkIoyCnGmse/Qo0fnirwag4Q==") + e, e);
            // The error holds the exception's toString, which is its class name plus message. For
            // a non-200 reply this includes the status line and headers.
            result.setError(e.toString());
        }

        return result;
    }

    /**
     * Any of these properties may be null if unset. They are passed through unchanged.
     */
    private static OsInfo detectOs() {
        return OsInfo.of(
                System.getProperty("os.name"),
                System.getProperty("os.version"),
                System.getProperty("os.arch")
        );
    }
}
