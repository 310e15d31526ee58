/*
 * Static helpers for a licence exchange: they make random Base64 tokens and 128-bit AES keys,
 * encrypt an AES key with an RSA public key, encrypt text with AES in CTR mode, and check the RSA
 * signature on a licence lease. Keys, IVs, ciphertexts and signatures cross the API as Base64
 * text. Every public key arrives as a PEM or bare Base64 string, and parsePublicKey turns it into
 * an RSA PublicKey. The only state shared between calls is the logger and the whitespace pattern.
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
import uk.co.mivotor.utils.licence.client.model.Credentials;

public final class LicenceCrypto {

    private static final Logger logger = LogManager.getLogger(LicenceCrypto.class);
    /**
     * Matches runs of whitespace so that the line breaks inside PEM text are stripped before
     * Base64 decoding, because the basic decoder rejects them.
     */
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    /**
     * Private so that the class is used only through its static methods.
     */
    private LicenceCrypto() {
    }

    /**
     * Encodes 16 SecureRandom bytes as Base64, which always gives 24 characters ending in "==".
     * Decoded, that is the 16-byte IV length that encryptAesCtr needs.
     */
    public static String generateRandomString() {
        final byte[] random = new byte[16];
        final SecureRandom generator = new SecureRandom();
        generator.nextBytes(random);
        return new String(Base64.getEncoder().encode(random), StandardCharsets.UTF_8);
    }

    public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
        final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // Uses the platform's strong SecureRandom, which throws NoSuchAlgorithmException if none
        // is configured.
        final SecureRandom secureRandom = SecureRandom.getInstanceStrong();
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey();
    }

    public static String wrapKey(final SecretKey secretKey, final String publicKeyStr) throws
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The key is Base64-encoded first, so RSA encrypts that text rather than the raw bytes. A
        // 16-byte AES key becomes 24 ASCII bytes, well under the 214-byte OAEP limit of a 2048-bit
        // RSA key with SHA-1.
        final String encodedKey = new String(Base64.getEncoder().encode(secretKey.getEncoded()), StandardCharsets.UTF_8);
        final PublicKey publicKey = parsePublicKey(publicKeyStr);

        final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        // OAEP uses SHA-1 for both the digest and MGF1, with an empty label, and the decrypting
        // side must use the same parameters or decryption fails.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, new OAEPParameterSpec("SHA-1", "MGF1",
                new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT));

        return new String(Base64.getEncoder().encode(cipher.doFinal(encodedKey.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
    }

    public static String encryptAesCtr(final String msg, final String iv, final SecretKey key) throws
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // CTR needs no padding, so the ciphertext has exactly as many bytes as the UTF-8 message;
        // for example "abc" gives 3 bytes, which is 4 Base64 characters.
        final Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // The IV must decode to 16 bytes or init throws InvalidAlgorithmParameterException. Under
        // one key each message needs its own IV, since CTR repeats its keystream when an IV
        // repeats.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(
                Base64.getDecoder().decode(iv.getBytes(StandardCharsets.UTF_8))));

        // encrypt the data
        return new String(Base64.getEncoder().encode(cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
    }

    /**
     * Returns false for a null lease or on any exception, and logs the outcome in every case.
     */
    public static boolean verifyLease(final String publicKey, final LicenseLease license) {
        boolean valid = false;
        if (license != null) {
            try {
                final Credentials credentials = Credentials.of(license.getUsername(), license.getLicenceKey());
                // The signed text is these five fields joined by colons in this order, for example
                // "user:KEY:type:machine:42". Any other order or separator fails verification.
                final String suffix = String.join(":", List.of(credentials.getUsername(), credentials.getLicenceKey(),
                        license.getLicenceType().getValue(), license.getMachineId(), Long.toString(license.getTimestamp())));
                valid = verifySignature(suffix, license.getSignature(), publicKey);
            } catch (final Exception e) {
                logger.warn("Unable to validate Licence Lease: {}", e.getMessage());
            }
        }
        logger.info("License Lease Signature: valid={}", valid);
        return valid;
    }

    /**
     * Returns true only if the Base64 signature verifies as SHA256withRSA over the message bytes
     * under the given key. Checked crypto exceptions are logged and give false.
     */
    private static boolean verifySignature(final String message, final String signature, final String publicKey) {
        boolean verified = false;
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try {
            final PublicKey key = parsePublicKey(publicKey);
            final Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(key);
            sig.update(message.getBytes());
            verified = sig.verify(Base64.getDecoder().decode(signature.getBytes(StandardCharsets.UTF_8)));
            logger.info("Signature verification complete in {}: status={}", stopWatch.getElapsedTime(), verified);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException e) {
            logger.warn("Unable to verify signature", e);
        }
        return verified;
    }

    private static PublicKey parsePublicKey(final String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Removes the PEM header and footer and then all whitespace, so both a PEM block and a
        // bare one-line Base64 key are accepted. The decoded bytes must be X.509
        // SubjectPublicKeyInfo DER for an RSA key.
        final String publicKeyPEM = key
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "");
        final String privateKeyPEMWhiteSpace = WHITESPACE.matcher(publicKeyPEM).replaceAll("");

        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.getDecoder().
                decode(privateKeyPEMWhiteSpace.getBytes(StandardCharsets.UTF_8)));
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }
}
