/*
 * Wraps a reader over a file and returns each line with leading and trailing whitespace trimmed,
 * or null once input ends.
 */
package seo.spider.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class TrimmedLineReader {

	private BufferedReader reader;
	private int lineNumber = 0;

	public TrimmedLineReader(final File file) throws FileNotFoundException {
		reader = uk.co.mivotor.utils.y.id185793919.id1986286646(new FileInputStream(file));
	}

	/**
	 * Trims the read line.
	 *
	 * @return the trimmed line.
	 * @throws IOException error occurred.
	 */
	public final String readLine() throws IOException {
		// Counts every call, including the one that reaches the end of input.
		lineNumber++;
		String line = reader.readLine();
		if (line != null) {
			line = line.trim();
		}
		return line;
	}

	public final void close() throws IOException {
		if (reader != null) {
			reader.close();
		}
	}
}
