/*
 * Supports licence leases: it makes random tokens and AES keys, wraps an AES key with an RSA
 * public key, encrypts text with AES-CTR, and checks a lease's RSA signature. validateLease builds
 * a colon-joined string from lease fields and passes it to verifySignature, which, like wrapKey,
 * turns the PEM text into a key through parsePublicKey. Binary values enter and leave as Base64
 * text.
 */
package uk.co.mivotor.utils.m;

import static java.nio.charset.StandardCharsets.UTF_8;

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

import uk.co.mivotor.utils.D.a.a.id1434253325;
import uk.co.mivotor.utils.D.id1042291041;
import uk.co.mivotor.utils.D.id406866189;

/**
 * Utility class to help validate licence leases.
 */
public final class LicenceCrypto {

	private static final Logger LOGGER = LogManager.getLogger(LicenceCrypto.class);
	private static final Pattern WHITESPACE = Pattern.compile("\\s+");

	private LicenceCrypto() {
		// do nothing, utility class
	}

	/**
	 * Generates 16 random bytes, Base64 encoded.
	 */
	public static String generateToken() {
		// 16 bytes encode to 24 Base64 characters, the last two being '=' padding.
		final byte[] bytes = new byte[4 * 4];
		new SecureRandom().nextBytes(bytes);
		return new String(Base64.getEncoder().encode(bytes), UTF_8);
	}

	/**
	 * Generates an AES secret key using a strong random instance.
	 */
	public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
		final KeyGenerator generator = KeyGenerator.getInstance("AES");
		// A 128-bit key, drawn from the strongest SecureRandom the platform configures.
		generator.init(128, SecureRandom.getInstanceStrong());
		return generator.generateKey();
	}

	/**
	 * Encrypts the specified secret key with the provided public key.
	 */
	public static String wrapKey(final SecretKey key, final String publicKey) throws InvalidAlgorithmParameterException, InvalidKeyException,
		NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The RSA input is the Base64 text of the raw key bytes, not the bytes themselves: a
		// 16-byte AES key becomes 24 ASCII bytes, so whoever unwraps it must Base64-decode the
		// decrypted result.
		final String plainText = new String(Base64.getEncoder().encode(key.getEncoded()), UTF_8);
		final PublicKey rsaPublicKey = parsePublicKey(publicKey);
		final Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
		// OAEP uses SHA-1 for both the digest and MGF1; the decrypting side must use the same
		// parameters or decryption fails.
		rsaCipher.init(
			Cipher.ENCRYPT_MODE, rsaPublicKey, new OAEPParameterSpec(
				"SHA-1", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT
			)
		);
		return new String(
			Base64.getEncoder().encode(
				rsaCipher.doFinal(plainText.getBytes(UTF_8))
			), UTF_8
		);
	}

	/**
	 * Encrypts the specified plain text with the provided secret using AES in counter mode with the given Base64 IV.
	 */
	public static String encryptAesCtr(final String plainText, final String iv, final SecretKey key)
		throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		final Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// The decoded IV must be 16 bytes, the AES block size, or init throws; with no padding, 5
		// bytes of UTF-8 input give 5 bytes of ciphertext, which is 8 Base64 characters.
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(Base64.getDecoder().decode(iv.getBytes(UTF_8))));
		return new String(Base64.getEncoder().encode(cipher.doFinal(plainText.getBytes(UTF_8))), UTF_8);
	}

	/**
	 * Validates the provided licence lease with the provided public key.
	 */
	public static boolean validateLease(final String publicKey, final id406866189 lease) {
		// A null lease returns false without a warning; any other failure, such as a null field or
		// malformed Base64, is caught below and also yields false.
		boolean valid = false;
		try {
			if (lease != null) {
				final id1434253325 identifier = id1434253325.id1986286646(lease.id1986286646(), lease.id142006137());
				final id1042291041 product = lease.id185793919();
				// The field order fixes the signed bytes, e.g. parts a, b, c, d and 42 give
				// "a:b:c:d:42"; order and separator must match what was signed.
				final String data = String.join(":", List.of(
					identifier.id1986286646(), identifier.id142006137(),
					product.id1986286646(), lease.id(), Long.toString(lease.id234677204())
				));
				valid = verifySignature(data, lease.id1434253325(), publicKey);
			}
		} catch (final Exception e) {
			LOGGER.warn("Unable to validate Licence Lease: {}", e.getMessage());
		}
		LOGGER.info("License Lease Signature: valid={}", valid);
		return valid;
	}

	private static boolean verifySignature(final String data, final String signatureB64, final String publicKey) {
		final StopWatch stopWatch = new StopWatch();
		stopWatch.id1986286646();
		boolean result = false;
		// Only the listed checked exceptions are caught here; an IllegalArgumentException from bad
		// Base64 reaches the catch in validateLease.
		try {
			final PublicKey rsaPublicKey = parsePublicKey(publicKey);
			final Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(rsaPublicKey);
			signature.update(data.getBytes());
			result = signature.verify(Base64.getDecoder().decode(signatureB64.getBytes(UTF_8)));
			LOGGER.info("Signature verification complete in {}: status={}", stopWatch.id185793919(), result);
		} catch (final NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException e) {
			LOGGER.warn("Unable to verify signature", e);
		}
		return result;
	}

	private static PublicKey parsePublicKey(final String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Accepts PEM text or bare Base64: the armour lines are removed, then all whitespace
		// including line breaks, so the rest decodes as X.509 SubjectPublicKeyInfo DER.
		final String key = publicKey.replace("-----BEGIN PUBLIC KEY-----", "")
			.replace("-----END PUBLIC KEY-----", "");
		final String uncommented = WHITESPACE.matcher(key).replaceAll("");
		final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
			Base64.getDecoder().decode(uncommented.getBytes(UTF_8))
		);
		final KeyFactory rsaFactory = KeyFactory.getInstance("RSA");
		final PublicKey secretKey = rsaFactory.generatePublic(keySpec);
		return secretKey;
	}
}
