/*
 * Escapes text for HTML and turns each run starting with http: or https: into an anchor. A first
 * pass finds URL spans in ascending order and queues them; a second pass walks the text, emitting
 * each queued anchor when its start index is reached and jumping to its end, and escaping every
 * other character.
 */
package uk.co.mivotor.seospider.console;

import java.text.MessageFormat;
import java.util.Deque;
import java.util.LinkedList;

/**
 * Converts text that might contain Urls into HTML strings with linkified Urls
 */
public final class UrlLinkifier {

  /**
   * Returns a copy of {@code text} with any contained URLs converted into links.
   */
  public static String linkifyUrls(String text) {
    Deque<LinkSpan> linkSpans = new LinkedList<>();
    int start = findNextUrl(text, 0);
    while (start != -1) {
      int end = start + 1;
      while (end < text.length()) {
        char c = text.charAt(end);
        if (c == ' ' || c == '\'' || c == ',' || c == '"') {
          break;
        }
        end++;
      }

      if (end != -1) {
        String url = text.substring(start, end);
        // The escaped URL fills both the href and the visible link text.
        String html = MessageFormat.format("<a href=\"{0}\">{0}</a>", escapeHtml(url));
        linkSpans.add(new LinkSpan(start, end, html));
      }

      // Searching resumes at the span end, so spans never overlap and stay ordered for the second
      // pass.
      start = findNextUrl(text, end);
    }

    StringBuilder builder = new StringBuilder();
    LinkSpan span = linkSpans.peekFirst();
    int index = 0;
    while (index < text.length()) {
      if (span != null && index == span.start) {
        builder.append(span.html);
        linkSpans.pollFirst();
        index = span.end;
        span = linkSpans.peekFirst();
      } else {
        char c = text.charAt(index);
        appendEscaped(builder, c);
        index++;
      }
    }

    return builder.toString();
  }

  private static String escapeHtml(String str) {
    StringBuilder builder = new StringBuilder(str.length());
    for (int i = 0; i < str.length(); i++) {
      appendEscaped(builder, str.charAt(i));
    }
    return builder.toString();
  }

  private static void appendEscaped(StringBuilder builder, char c) {
    switch (c) {
      case '&' -> builder.append("&amp;");
      case '<' -> builder.append("&lt;");
      case '>' -> builder.append("&gt;");
      case '"' -> builder.append("&quot;");
      case '\'' -> builder.append("&#39;");
      default -> builder.append(c);
    }
  }

  /**
   * Returns the index of the first "http:" or "https:" at or after {@code start}, or -1 if there is none.
   */
  private static int findNextUrl(String str, int start) {
    int nextUrlStart;
    int httpStart = str.indexOf("http:", start);
    int httpsStart = str.indexOf("https:", start);
    if (httpStart == -1 || httpsStart == -1) {
      nextUrlStart = Math.max(httpStart, httpsStart);
    } else {
      nextUrlStart = Math.min(httpStart, httpsStart);
    }
    return nextUrlStart;
  }

}
