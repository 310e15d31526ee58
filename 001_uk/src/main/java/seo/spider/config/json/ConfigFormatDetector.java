package seo.spider.config.json;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.OptionalInt;

/// Detects the format of a config file by its content.
public final class ConfigFormatDetector {

	/// The UTF-8, UTF-16 little-endian and UTF-16 big-endian Byte Order Marks.
	private static final byte[] UTF8_BOM = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	/**
	 * The two UTF-16 marks are the same bytes in reverse order, so each test must compare both
	 * bytes.
	 */
	private static final byte[] UTF16LE_BOM = { (byte) 0xFF, (byte) 0xFE };
	private static final byte[] UTF16BE_BOM = { (byte) 0xFE, (byte) 0xFF };

	/// Detects the format of the given file content by inspection of its bytes, with the file's
	/// name only used in error messages. Binary content starts with the Java serialisation stream
	/// magic `0xACED`. JSON content starts, after any whitespace, with a `{`. Any content which
	/// matches neither is an error.
	public static ConfigFormat detectFormat(byte[] content, String fileName) throws IOException {
		if (content.length == 0) {
			throw new IOException("Config file is empty: " + fileName);
		}
		ConfigFormat format = null;
		// The length check keeps a one-byte file from indexing past the end; the 0xFF mask
		// compares bytes as unsigned.
		if (content.length > 1 && (content[0] & 0xFF) == 0xAC && (content[1] & 0xFF) == 0xED) {
			format = ConfigFormat.BINARY;
		} else {
			// decode in the encoding named by a leading BOM, skipping the BOM, or as UTF-8 without one
			Charset charset;
			int skip;
			// No UTF-16 mark is a prefix of another mark, so the order of these tests does not
			// change the result.
			if (startsWithBom(content, UTF16LE_BOM)) {
				charset = StandardCharsets.UTF_16LE;
				skip = 2;
			} else if (startsWithBom(content, UTF16BE_BOM)) {
				charset = StandardCharsets.UTF_16BE;
				skip = 2;
			} else if (startsWithBom(content, UTF8_BOM)) {
				charset = StandardCharsets.UTF_8;
				skip = 3;
			} else {
				charset = StandardCharsets.UTF_8;
				skip = 0;
			}
			// Bytes that do not decode are replaced rather than raising, so a non-JSON file falls
			// through to the format error.
			String str = new String(content, skip, content.length - skip, charset);
			// find the first non-whitespace character
			OptionalInt firstNonWS = str.chars().filter(c -> " \t\r\n".indexOf(c) < 0).findFirst();
			if (firstNonWS.isPresent() && firstNonWS.getAsInt() == '{') {
				format = ConfigFormat.JSON;
			}
		}
		if (format == null) {
			throw new IOException("Unrecognised config file format: " + fileName);
		}
		return format;
	}

	/// Returns whether `content` starts with `bom`.
	private static boolean startsWithBom(byte[] content, byte[] bom) {
		return content.length >= bom.length
				&& Arrays.equals(content, 0, bom.length, bom, 0, bom.length);
	}
}
