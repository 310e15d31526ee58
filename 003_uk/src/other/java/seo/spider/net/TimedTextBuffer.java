/*
 * Builds text from appended characters under a name; start and end positions are read from
 * suppliers at each call. toText caches the built string, and after release drops the buffer it
 * returns whatever was cached, or an empty string.
 */
package seo.spider.net;

import java.util.function.LongSupplier;

public final class TimedTextBuffer {

	private StringBuilder buffer;
	private final LongSupplier startSupplier;
	private final LongSupplier endSupplier;
	private final String name;
	private String cachedText = "";

	public TimedTextBuffer(int bufferSize, LongSupplier startSupplier, LongSupplier endSupplier, String name) {

		buffer = new StringBuilder(bufferSize);
		this.startSupplier = startSupplier;
		this.endSupplier = endSupplier;
		this.name = name;
	}

	public final void append(int character) {

		buffer.append((char) character);
	}

	public final void release() {

		buffer = null;
	}

	public final String toText() {

		 // The cache is rebuilt only while it is blank; once non-blank it ignores later appends.
		 if (buffer != null && cachedText.isBlank()) {
			 
			 cachedText = buffer.toString();
		 }
		return cachedText;
	}

	public final int getStart() {

		// The long is narrowed to int, so values beyond int range wrap.
		return (int) startSupplier.getAsLong();
	}

	public final int getEnd() {

		return (int) endSupplier.getAsLong();
	}

	public final String getName() {

		return name;
	}
}
