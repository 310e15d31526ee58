/*
 * Talks to the lease server to get, check or extend a lease. Each public call packs the same
 * credentials, product, platform and machine id into its own request type and hands it to
 * sendLeaseRequest. That method encrypts the request with a fresh AES key wrapped by RSA under the
 * transport's key string, posts it, and verifies the signature of any returned lease with the same
 * key string. Failures do not escape as exceptions; they come back as the LeaseResult error text.
 */
package uk.co.mivotor.utils.lease.http;

import java.util.Optional;

import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.D.MachineId;
import uk.co.mivotor.utils.lease.http.message.CheckLeaseRequest;
import uk.co.mivotor.utils.lease.http.message.Credentials;
import uk.co.mivotor.utils.lease.http.message.EncryptedMessage;
import uk.co.mivotor.utils.lease.http.message.ExtendLeaseRequest;
import uk.co.mivotor.utils.lease.http.message.GetLeaseRequest;
import uk.co.mivotor.utils.lease.http.message.LeaseRequest;
import uk.co.mivotor.utils.lease.http.message.LicenceResponse;
import uk.co.mivotor.utils.lease.http.message.Os;
import uk.co.mivotor.utils.lease.http.message.Product;
import uk.co.mivotor.utils.crypto2.CryptoUtils;

public final class LeaseService {
  private static final Logger log = LogManager.getLogger(LeaseService.class);

  private final LeaseTransport api;

  /**
   * Private, so instances come only from create.
   */
  private LeaseService(LeaseTransport api) {
    this.api = api;
  }

  /**
   * @param api The HTTP client API.
   * @return The service.
   */
  public static LeaseService create(LeaseTransport api) {
    return new LeaseService(api);
  }

  /**
   * Requests a lease from the server.
   *
   * @return response object with either license or an error msg
   */
  public final LeaseResult getLease(String username, String licence, String agent, String agentVersion,
                                    String keyData) {
    log.info(AesGcmCipher.decrypt("kCCAhloXbE48XvDtouX+I1G57wJ9fDYnwlPsQ248iEx7lq0Mmw+ht1YZDoOv"));
    Credentials credentials = Credentials.of(username, licence);
    Product product = Product.of(agent, agentVersion);
    Os os = getPlatformInfo();
    String machineId = MachineId.readMachineId();

    GetLeaseRequest requestObj = new GetLeaseRequest(credentials, product, os, machineId);
    return sendLeaseRequest("get-lease", requestObj, keyData);
  }

  /**
   * Checks the current lease with the server.
   *
   * @return response object with either license or an error msg
   */
  public final LeaseResult checkLease(String username, String licence, String agent, String agentVersion,
                                      String keyData) {
    log.info(AesGcmCipher.decrypt("uY2mqAQiioinwiJUnBj+80gQkiwxvuTznK6MLpjfTpDwUUWP0OJzXjjzhbhRwWVNAwE="));
    Credentials credentials = Credentials.of(username, licence);
    Product product = Product.of(agent, agentVersion);
    Os os = getPlatformInfo();
    String machineId = MachineId.readMachineId();

    CheckLeaseRequest requestObj = new CheckLeaseRequest(credentials, product, os, machineId);
    return sendLeaseRequest("check-lease", requestObj, keyData);
  }

  /**
   * Asks the server to extend the lease.
   *
   * @return response object with either license or an error msg
   */
  public final LeaseResult extendLease(String username, String licence, String agent, String agentVersion,
                                       String keyData) {
    log.info(AesGcmCipher.decrypt("nhIDI1Aq6dpMIqDXnwePdWEhs4pHWGRepn8NcAUXH/t83Cz9XtMlOrB1gM0nOhpX"));
    Credentials credentials = Credentials.of(username, licence);
    Product product = Product.of(agent, agentVersion);
    Os os = getPlatformInfo();
    String machineId = MachineId.readMachineId();

    ExtendLeaseRequest requestObj = new ExtendLeaseRequest(credentials, product, os, machineId);
    return sendLeaseRequest("extend-lease", requestObj, keyData);
  }

  /**
   * Encrypts the request, sends it to the given endpoint and verifies the signature of the returned lease.
   */
  private LeaseResult sendLeaseRequest(String endpoint, LeaseRequest request, String keyData) {
    LeaseResult result = new LeaseResult();

    try {
      // Each request gets its own AES key and random token, and the token serves as the IV for
      // encrypting the request JSON.
      SecretKey aesKey = CryptoUtils.newAesKey();
      String iv = CryptoUtils.randomToken();

      String requestJson = request.toJson();
      String cipherText = CryptoUtils.aesEncrypt(requestJson, iv, aesKey);
      // The transport's user-agent value is used as the RSA public key here and again as the
      // verification key for the response, so getUserAgent has to return key material.
      String publicKey = this.api.getUserAgent();
      String wrappedRequest = CryptoUtils.rsaWrap(aesKey, publicKey);
      EncryptedMessage fwRequest = new EncryptedMessage(wrappedRequest, iv, cipherText);
      String requestJson6 = fwRequest.toJson();

      Optional<String> json = this.api.sendRequest(endpoint, requestJson6, keyData);
      // An empty response leaves the result with no lease and an empty error message.
      if (json.isPresent()) {
        String responseJson = json.get();
        LicenceResponse licenceResponse = LicenceResponse.parse(responseJson);
        log.debug("Response: {}", licenceResponse);
        LicenseLease newLease = licenceResponse.toLicence();

        // A lease whose signature fails becomes a SecurityException, so the catch below records
        // its text and no unverified lease is ever set.
        if (!CryptoUtils.verifyLicenceLease(this.api.getUserAgent(), newLease)) {
          throw new SecurityException("Invalid Signature");
        }

        result.setLease(newLease);
      }
    } catch (Exception e) {
      log.warn(AesGcmCipher.decrypt("jDb6tbXoM7FYGodXJA9RW82g9ghCfqPTLOy4XUYuMkqhcKDkIoyCnGmse/Qo0fnirwag4Q==") + e, e);
      result.setErrorMsg(e.toString());
    }

    return result;
  }

  /**
   * The OS name, version and architecture come straight from JVM system properties.
   */
  private static Os getPlatformInfo() {
    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");
    String osArch = System.getProperty("os.arch");
    return Os.of(osName, osVersion, osArch);
  }
}
