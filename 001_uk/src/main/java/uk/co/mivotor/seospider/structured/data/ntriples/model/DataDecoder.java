package uk.co.mivotor.seospider.structured.data.ntriples.model;

/**
 * Prepares the raw data of a script or style node for a W3C DOM text node. As with the attribute
 * names in DomCopyVisitor, characters that XML does not allow are dropped, so the copied document
 * can still be written and read as XML.
 */
final class DataDecoder {
	private DataDecoder() {
	}

	/**
	 * Keeps tab, line feed, carriage return and every character XML 1.0 allows; other control
	 * characters, lone surrogates and U+FFFE/U+FFFF are removed. Allowed text comes back unchanged.
	 */
	static String normalize(String data) {
		// A null string throws here.
		StringBuilder result = new StringBuilder(data.length());
		// Iterating code points keeps a valid surrogate pair as one character above U+FFFF, while
		// a lone surrogate falls in the excluded gap and is dropped.
		data.codePoints().filter(DataDecoder::isXmlChar).forEach(result::appendCodePoint);
		return result.toString();
	}

	private static boolean isXmlChar(int c) {
		return c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
	}
}
