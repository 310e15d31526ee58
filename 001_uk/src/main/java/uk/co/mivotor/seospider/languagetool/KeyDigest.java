package uk.co.mivotor.seospider.languagetool;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Builds a key from a prefix and the SHA-256 hash of a text
 */
public final class KeyDigest
{
	/**
	 * @param pText the text to hash
	 * @param pSettingsDigest the prefix placed before the hash
	 * @return a key digest
	 */
	public static String compute(String pText, String pSettingsDigest)
	{
		// Example: prefix "abc" and text "hi" give "abc:" followed by 64 hex characters; a null
		// prefix becomes the literal "null".
		return pSettingsDigest + ":" + DigestUtils.sha256Hex(pText);
	}
}
