/*
 * Static helpers for licence checks and key exchange: random tokens, fresh 128-bit AES keys,
 * RSA-OAEP wrapping of an AES key under a PEM public key, AES-CTR text encryption and
 * SHA256withRSA checks of a signed licence lease. rsaWrap and verifySignature both turn PEM text
 * into a PublicKey through parsePublicKey. verifyLicenceLease builds the signed message from the
 * lease fields and passes it to verifySignature, catching every exception so its caller gets only
 * true or false. Every String result is Base64 text.
 */
package uk.co.mivotor.utils.crypto2;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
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

import uk.co.mivotor.utils.licence.LicenseLease;
import uk.co.mivotor.utils.licence.LicenceType;
import uk.co.mivotor.utils.lease.http.message.Credentials;

public final class CryptoUtils
{
    private static final Logger log = LogManager.getLogger(CryptoUtils.class);
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    private CryptoUtils()
    {
    }

    /**
     * Encodes 16 random bytes as padded standard Base64. Five full 3-byte groups plus one leftover
     * byte give 24 characters ending in "==", which may include '+' and '/'.
     */
    public static String randomToken()
    {
        byte[] randomBytes = new byte[16];
        new SecureRandom().nextBytes(randomBytes);
        return new String(Base64.getEncoder().encode(randomBytes), StandardCharsets.UTF_8);
    }

    /**
     * Generates a 128-bit AES key from the platform's strong SecureRandom. getInstanceStrong
     * throws NoSuchAlgorithmException if no strong source is configured.
     */
    public static SecretKey newAesKey() throws NoSuchAlgorithmException
    {
        KeyGenerator aesGenerator;
        (aesGenerator = KeyGenerator.getInstance("AES")).init(128, SecureRandom.getInstanceStrong());
        return aesGenerator.generateKey();
    }

    /**
     * Encrypts the Base64 text of the key rather than its raw bytes, so a 16-byte key becomes 24
     * ASCII bytes of plaintext. The receiver must RSA-decrypt and then Base64-decode to recover
     * the key.
     */
    public static String rsaWrap(SecretKey aesKey, String rsaPublicKeyPem)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        final var plainBase64 = new String(Base64.getEncoder().encode(aesKey.getEncoded()),
                                     StandardCharsets.UTF_8);
        final var rsaPublicKey = parsePublicKey(rsaPublicKeyPem);
        // Mode 1 is Cipher.ENCRYPT_MODE. OAEP uses SHA-1 for both the digest and MGF1, with the
        // default empty label, and the decrypting side must use the same parameters or it fails
        // with BadPaddingException.
        Cipher encryptCipher;
        (encryptCipher = Cipher.getInstance("RSA/ECB/OAEPPadding")).init(1, rsaPublicKey,
                            new OAEPParameterSpec("SHA-1", "MGF1", new MGF1ParameterSpec("SHA-1"),
                                                  PSource.PSpecified.DEFAULT));
        return new String(Base64.getEncoder().encode(encryptCipher.doFinal(
                plainBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }

    /**
     * With no padding, the ciphertext is as long as the UTF-8 input, so "abc" gives 3 bytes, or 4
     * Base64 characters. base64Iv must decode to 16 bytes or init throws
     * InvalidAlgorithmParameterException.
     */
    public static String aesEncrypt(String clear, String base64Iv, SecretKey aesKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        Cipher encryptCipher;
        (encryptCipher = Cipher.getInstance("AES/CTR/NoPadding")).init(1, aesKey,
                       new IvParameterSpec(Base64.getDecoder()
                                                 .decode(base64Iv.getBytes(StandardCharsets.UTF_8))));
        return new String(Base64.getEncoder().encode(encryptCipher.doFinal(
                clear.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }

    /**
     * Gives false for a null lease or for any exception thrown while building or verifying the
     * message, and logs the result on every call.
     */
    public static boolean verifyLicenceLease(String licenseLeasePublicKey, LicenseLease licence)
    {
        boolean result;
        if (licence != null)
        {
            try
            {
                var credNode = Credentials.of(licence.getUsername(), licence.getLicenceKey());
                LicenceType holder = licence.getLicenceType();
                var plan = licence.getMachineId();
                var expiry = licence.getTimestamp();
                // The signed message is username:licenceKey:type:machineId:timestamp. The field
                // order and separator must match what the signer used, or no signature will
                // verify. A null field makes List.of throw, which gives false.
                final var licenceStr = String.join(":",
                                                   List.of(credNode.getUsername(), credNode.getLicenceKey(),
                                                           holder.getValue(), plan, Long.toString(expiry)));
                result = verifySignature(licenceStr, licence.getSignature(), licenseLeasePublicKey);
            }
            catch (Exception e)
            {
                log.warn("Unable to validate Licence Lease: {}", e.getMessage());
                result = false;
            }
        }
        else
        {
            result = false;
        }
        log.info("License Lease Signature: valid={}", result);
        return result;
    }

    /**
     * Only these four checked exceptions are caught here, and they leave the result false.
     * Malformed Base64 in the signature or key throws IllegalArgumentException to the caller,
     * which verifyLicenceLease turns into false.
     */
    private static boolean verifySignature(String message, String signature, String rsaPublicKeyPem)
    {
        boolean result = false;
        final var stopWatch = new StopWatch();
        stopWatch.start();
        try
        {
            final var rsaPublicKey = parsePublicKey(rsaPublicKeyPem);

            Signature sign;
            (sign = Signature.getInstance("SHA256withRSA")).initVerify(rsaPublicKey);
            sign.update(message.getBytes());
            result = sign.verify(Base64.getDecoder().
                                     decode(signature.getBytes(StandardCharsets.UTF_8)));
            log.info("Signature verification complete in {}: status={}", stopWatch.snapshot(), result);
        }
        catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException |
               InvalidKeySpecException e)
        {
            log.warn("Unable to verify signature", e);
        }
        return result;
    }

    /**
     * Strips only the "BEGIN/END PUBLIC KEY" armour, so the body must be X.509
     * SubjectPublicKeyInfo. Other headers stay in the text and make the strict Base64 decoder
     * throw.
     */
    private static PublicKey parsePublicKey(String rsaPublicKeyPem)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        final var pem = rsaPublicKeyPem
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "");
        final var clean = WHITESPACE.matcher(pem).replaceAll("");
        final var encoded = Base64.getDecoder().decode(clean.getBytes(StandardCharsets.UTF_8));
        final var keySpec = new X509EncodedKeySpec(encoded);
        KeyFactory keyFactory;
        return (keyFactory = KeyFactory.getInstance("RSA")).generatePublic(keySpec);
    }

}
