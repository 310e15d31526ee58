package uk.co.mivotor.utils.t;

import java.io.OutputStreamWriter;

final class BomWriter {

	private final OutputStreamWriter writer;
	/**
	 * Tracks whether the BOM was emitted, so repeated calls write it at most once per file.
	 */
	private boolean written = false;

	public BomWriter(OutputStreamWriter writer) {
		this.writer = writer;
	}

	/**
	 * Prints a byte order mark (BOM) once, so that a UTF-8 encoded text file
	 * can be imported into a spreadsheet without errors
	 */
	final void writeBom() {
		try {
			if (!written) {
				// The U+FEFF character encodes to bytes EF BB BF in UTF-8.
				writer.write("\uFEFF");
				written = true;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
