package seo.spider.h;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RobotsLineReader {

	// Reads the stream as UTF-8 lines in fixed-size chunks, stopping once
	// more than the maximum number of characters has been read.
	static List<String> readLines(final InputStream anInputStream, int aMaxLength) throws IOException {
		List<String> result = new ArrayList<>();
		// Any limit below 1024 is raised to 1024.
		int maxLength = Math.max(aMaxLength, 1024);
		try (Reader reader = new InputStreamReader(anInputStream, StandardCharsets.UTF_8)) {
			char[] chars = new char[1024];
			int numRead;
			// total number of characters read so far
			int trackNumRead = 0;
			StringBuilder partialLine = new StringBuilder();
			while ((numRead = reader.read(chars)) != -1) {
				trackNumRead += numRead;
				// Once the limit is passed, the whole chunk is discarded, so the result can stop
				// short of maxLength.
				if (trackNumRead > maxLength) {
					break;
				}
				partialLine.append(chars, 0, numRead);
				int lineDelimiterIdx;
				while ((lineDelimiterIdx = partialLine.indexOf("\n")) != -1) {
					// A '\r' before the newline is kept in the line.
					result.add(partialLine.substring(0, lineDelimiterIdx));
					partialLine.delete(0, lineDelimiterIdx + 1);
				}
			}
			// keep a trailing line without a newline, unless the limit was exceeded
			if (!partialLine.isEmpty() && trackNumRead <= maxLength) {
				// The final line is dropped if the limit was exceeded, because it may have been
				// cut off.
				result.add(partialLine.toString());
			}
		}
		return result;
	}
}
