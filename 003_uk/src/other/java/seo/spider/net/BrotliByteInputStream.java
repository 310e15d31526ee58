package seo.spider.net;

import java.io.IOException;
import java.io.InputStream;

import org.brotli.dec.BrotliInputStream;

/**
 * Wrapper class to present a byte reader interface for input streams.
 */

public final class BrotliByteInputStream extends BrotliInputStream {

	public BrotliByteInputStream(InputStream input) {

		super(input);
	}

	/**
	 * A single-byte read routed through the array read.
	 */
	@Override
	@SuppressWarnings("all")
	public final int read() throws IOException {

		var buffer = new byte[1];

		if (super.read(buffer) == -1) {
			
			return -1;
		}
		// The mask maps the signed byte to 0..255, so a 0xFF byte is returned as 255 and not
		// confused with -1 for end of stream.
		return buffer[0] & 0xFF;
	}
}
