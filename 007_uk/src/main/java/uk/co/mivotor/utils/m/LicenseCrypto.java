/*
 * Static helpers for hybrid encryption and licence checks. A caller generates an AES-128 key,
 * encrypts data with it in CTR mode, and wraps the key with an RSA-OAEP public key; all inputs and
 * outputs are base64 text. verifyLicenceLease rebuilds a colon-joined string from the lease fields
 * and checks its SHA256withRSA signature, logging failures and returning false instead of
 * throwing. Public keys may be bare base64 or PEM-armoured.
 */
package uk.co.mivotor.utils.m;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.D.a.a.Credentials;
import uk.co.mivotor.utils.D.LicenceType;
import uk.co.mivotor.utils.D.LicenseLease;

public final class LicenseCrypto {

  private static final Logger LOG = LogManager.getLogger(LicenseCrypto.class);
  private static final Pattern WHITESPACE = Pattern.compile("\\s+");

  private LicenseCrypto() {}

  public static String randomToken() {
    byte[] bytes = new byte[16];

    new SecureRandom().nextBytes(bytes);
    // 16 random bytes encode to 24 base64 characters, the last two being = padding.
    return new String(Base64.getEncoder().encode(bytes), StandardCharsets.UTF_8);
  }

  public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    keyGen.init(128, SecureRandom.getInstanceStrong());

    return keyGen.generateKey();
  }

  public static String encryptKeyWithRsa(
      SecretKey aesKey,
      String publicKeyBase64)
      throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, InvalidKeySpecException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

    // The raw key bytes are base64-encoded first, so decryption yields text: a 16-byte AES key
    // becomes 24 ASCII bytes, well within the 214-byte OAEP SHA-1 limit of a 2048-bit RSA key.
    String b64 = new String(Base64.getEncoder().encode(aesKey.getEncoded()), StandardCharsets.UTF_8);
    return rsaEncrypt(b64, publicKeyBase64);
  }

  public static String aesCtrEncrypt(
      String message,
      String ivBase64,
      SecretKey key)

      throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {

    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");

    // The IV must decode to 16 bytes, the AES block size, or init throws
    // InvalidAlgorithmParameterException.
    cipher.init(
        Cipher.ENCRYPT_MODE,
        key,
        new IvParameterSpec(Base64.getDecoder().decode(ivBase64.getBytes(StandardCharsets.UTF_8))));

    // CTR needs no padding, so the ciphertext has exactly as many bytes as the UTF-8 message: 5
    // bytes in gives 5 bytes out, which is 8 base64 characters.
    byte[] cipherText = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));

    return new String(Base64.getEncoder().encode(cipherText), StandardCharsets.UTF_8);
  }

  private static String rsaEncrypt(String message, String base64Key)
      throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, InvalidKeySpecException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

    PublicKey key = parsePublicKey(base64Key);

    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
    // Both the OAEP hash and MGF1 are fixed to SHA-1, so the decrypting side can use matching
    // parameters rather than provider defaults.
    cipher.init(Cipher.ENCRYPT_MODE, key, oaepParams());

    byte[] cipherText = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));

    return new String(Base64.getEncoder().encode(cipherText), StandardCharsets.UTF_8);
  }

  public static boolean verifyLicenceLease(String licencePublicKeyBase64, LicenseLease licenceLease) {
    boolean signatureValid = false;

    // A null lease skips verification and yields false; any exception from building the payload or
    // verifying, such as malformed base64, is logged and also yields false.
    if (licenceLease != null) {
      try {
        String payload = buildPayload(licenceLease);

        signatureValid = verifySignature(
            payload,
            licenceLease.getSignature(),
            licencePublicKeyBase64);
      } catch (Exception e) {
        LOG.warn("Unable to validate Licence Lease: {}", e.getMessage());
      }
    }

    LOG.info("License Lease Signature: valid={}", signatureValid);

    return signatureValid;
  }

  private static boolean verifySignature(String payload, String base64SignatureBytes, String base64Key) {
    boolean result = false;
    StopWatch timer = new StopWatch();

    timer.start();

    try {
      PublicKey key = parsePublicKey(base64Key);
      Signature sig = Signature.getInstance("SHA256withRSA");

      sig.initVerify(key);
      sig.update(payload.getBytes());

      byte[] b64Signature = base64SignatureBytes.getBytes(StandardCharsets.UTF_8);

      // A signature string that is not valid base64 throws IllegalArgumentException, which this
      // catch does not cover, so it reaches the caller's handler.
      result = sig.verify(Base64.getDecoder().decode(b64Signature));
      LOG.info("Signature verification complete in {}: status={}", timer.snapshot(), result);
    } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException e) {
      LOG.warn("Unable to verify signature", e);
    }

    return result;
  }

  private static String buildPayload(
      Credentials signatureCode,
      LicenceType subscriptionInfo,
      String product,
      long periodEnd) {

    // Field order and the colon separator must match what the signer used, because any difference
    // changes the signed bytes; List.of rejects null fields with NullPointerException. For
    // example, user, KEY, TYPE, prod and 42 give user:KEY:TYPE:prod:42.
    List<String> fields = List.of(
        signatureCode.getUsername(),
        signatureCode.getLicenceKey(),
        subscriptionInfo.getValue(),
        product,
        Long.toString(periodEnd));

    return String.join(":", fields);
  }

  private static PublicKey parsePublicKey(String pem)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    String clean = pem
        .replace("-----BEGIN PUBLIC KEY-----", "")
        .replace("-----END PUBLIC KEY-----", "");

    // Removing the PEM markers and all whitespace lets a bare base64 key and a multi-line PEM
    // block decode the same way.
    clean = WHITESPACE.matcher(clean).replaceAll("");

    X509EncodedKeySpec spec =
        new X509EncodedKeySpec(
            Base64.getDecoder().decode(clean.getBytes(StandardCharsets.UTF_8)));

    KeyFactory kf = KeyFactory.getInstance("RSA");
    return kf.generatePublic(spec);
  }

  private static AlgorithmParameterSpec oaepParams() {
    return new OAEPParameterSpec(
        "SHA-1",
        "MGF1",
        new MGF1ParameterSpec("SHA-1"),
        PSource.PSpecified.DEFAULT);
  }

  private static String buildPayload(LicenseLease lease) {
    // The lease's machine id fills the product slot of the payload, and its timestamp fills the
    // period-end slot.
    return buildPayload(
        Credentials.of(lease.getUsername(), lease.getLicenceKey()),
        lease.getLicenceType(),
        lease.getMachineId(),
        lease.getTimestamp());
  }
}
