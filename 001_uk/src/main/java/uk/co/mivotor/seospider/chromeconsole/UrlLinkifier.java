package uk.co.mivotor.seospider.chromeconsole;

import java.text.MessageFormat;
import java.util.Deque;
import java.util.LinkedList;

public final class UrlLinkifier {
	
	/**
	 * Given an input String, search within it for URLs that start with either http: or https:. 
	 * Wherever found, wrap them in HTML Anchor tags to make them clickable links.
	 * Input String can contain any number of URLs: none, 1 or many.
	 */
	public static String linkify(String message) {
		
			final String source = message;

			// Find all the start & end coordinates that are URLs, then turn those coordinates into links
			final Deque<SourcePosition> urlStartStops = new LinkedList<>();
		
			// Every later search starts one character past the previous start, so each URL start
			// is found once, in ascending order.
			int location = findNextUrlStart(source, 0);
		
			// Search for all possible URL starts; a URL ends at a space, comma, quote or the end of the input
			while (location != -1) {
				// Record the start and end coordinates of each link we find
				int start = location;
				// The stop index is exclusive and starts one past the start. It ends at the first
				// space, quote or comma, or at the end of the input.
				int stop = start + 1;
	
				for (; (stop < source.length()); ++stop) {
					char letter = source.charAt(stop);
					// As long as we haven't reached the end of the URL, plow ahead
					if (letter == ' ' || letter == '\'' || letter == ',' || letter == '"') {
						break;
					}
				}
			
				if (stop != -1) {
					String match = source.substring(start, stop);
					String replace = MessageFormat.format("<a href=\"{0}\">{0}</a>", match);
					urlStartStops.add(new SourcePosition(start, stop, replace));
				}
			
				location = findNextUrlStart(source, start + 1);
			}
		
			// Assemble again, inserting HTML anchor tags where possible
			final StringBuilder builder = new StringBuilder();

			// Positions are queued in ascending start order, so only the head of the queue needs
			// comparing with the current index.
			SourcePosition currentStopStart = urlStartStops.peekFirst();
			
			int index = 0;
			while (index < source.length()) {
				if ((currentStopStart == null)
						|| (index != currentStopStart.line())) {
					builder.append(source.charAt(index));
					index += 1;
					continue;
				}

				// The field named line holds the start and column holds the stop. The anchor
				// replaces source[start, stop), and the index then jumps to the stop.
				builder.append(currentStopStart.url());
				
				urlStartStops.pollFirst();
				index = currentStopStart.column();

				// A URL found inside the one just written starts before the new index; drop it so
				// the URLs after it are still reached.
				while (!urlStartStops.isEmpty() && urlStartStops.peekFirst().line() < index) {
					urlStartStops.pollFirst();
				}

				currentStopStart = urlStartStops.peekFirst();
			}
	
			return builder.toString();
	}

	
	/** For finding URLs, find the next start of a URL, searching for http: and https: */
	private static int findNextUrlStart(String message, int startPos) {
		int startIndexHttp = message.indexOf("http:", startPos);
		int startIndexHttps = message.indexOf("https:", startPos);
		final int ret;
		
		// Take the leftmost, as that comes first
		if ((startIndexHttp != -1) && (startIndexHttps != -1)) {
			ret = Math.min(startIndexHttp, startIndexHttps);
		} else {
			// If only one prefix is found, max picks the index that is not -1. If neither is
			// found, the result is -1.
			ret = Math.max(startIndexHttp, startIndexHttps);
		}
		
		return ret;
	}

}
