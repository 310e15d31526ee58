/*
 * Cuts short snippets around an error span in a section's text and joins them into a browser
 * text-fragment link. textBefore and textAfter each take up to 12 characters, trimmed back to a
 * line break or a word boundary, and selectedText gives the span itself. All three return "" when
 * the span goes past the end of the text. toFragment percent-encodes the three parts and leaves
 * out any empty context.
 */
package uk.co.mivotor.seospider.languagetool;

import com.google.common.net.UrlEscapers;

import org.apache.commons.lang3.StringUtils;

final class TextFragment {
   // Builds a "#:~:text=prefix-,text,-suffix" URL fragment that highlights the error
   static String toFragment(String text, WordCharPos pos) {
      String prefix = encode(textBefore(text, pos).trim());
      String suffix = encode(textAfter(text, pos).trim());
      String errorText = encode(selectedText(text, pos));
      return "#:~:text=" + (prefix.isBlank() ? "" : prefix + "-,") + errorText + (suffix.isBlank() ? "" : ",-" + suffix);
   }

   // Up to 12 characters before the error, cut at the last line break or the first whitespace
   static String textBefore(String text, WordCharPos pos) {
      // Only the text before the error is taken here; no characters from the error span are
      // included.
      String before = "";
      if (isValidRange(text, pos)) {
         // The start is clamped at 0, so an error within the first 12 characters takes everything
         // before it.
         String candidate = text.substring(Math.max(pos.getFrom() - 12, 0), pos.getFrom());
         int newlineIndex = candidate.lastIndexOf(10);
         // A line break as the last character does not count as a cut point and falls through to
         // the whitespace cut.
         if (newlineIndex != -1 && newlineIndex < candidate.length() - 1) {
            before = candidate.substring(newlineIndex + 1, candidate.length());
         } else {
            // Cutting at the first whitespace drops a word that may be partial. With no whitespace
            // at all, for example "abcdefghijkl", the prefix stays empty.
            int wsIndex = indexOfWhitespace(candidate);
            if (wsIndex != -1) {
               before = candidate.substring(wsIndex, candidate.length());
            }
         }

         before = before.trim();
      }

      return StringUtils.normalizeSpace(before);
   }

   // Up to 12 characters after the error, cut at the first line break or the last whitespace
   static String textAfter(String text, WordCharPos pos) {
      String after = "";
      if (isValidRange(text, pos)) {
         // The end is clamped at the text length, so an error near the end takes whatever remains.
         int end = Math.min(pos.getTo() + 12, text.length());
         after = text.substring(pos.getTo(), end);
         int newlineIndex = after.indexOf(10);
         // A line break right after the error, at index 0, leaves an empty suffix.
         if (newlineIndex != -1) {
            after = after.substring(0, newlineIndex);
         } else {
            // Unlike textBefore, a window with no whitespace is kept whole instead of being
            // emptied.
            int wsIndex = lastIndexOfWhitespace(after);
            if (wsIndex != -1) {
               after = after.substring(0, wsIndex);
            }
         }

         after = after.trim();
      }

      return StringUtils.normalizeSpace(after);
   }

   static String selectedText(String text, WordCharPos pos) {
      String selected = "";
      if (isValidRange(text, pos)) {
         selected = text.substring(pos.getFrom(), pos.getTo());
      }

      return selected;
   }

   private static String encode(String s) {
      // Curly apostrophes become straight ones and bullets are removed before escaping.
      s = s.replace("’", "'").replace("•", "").trim();
      // The fragment escaper leaves "," and "&" as they are, so they are escaped by hand. In a
      // text fragment, commas separate the parts and "&" separates directives.
      return UrlEscapers.urlFragmentEscaper().escape(s).replace(",", "%2C").replace("&", "%26");
   }

   private static boolean isValidRange(String text, WordCharPos pos) {
      // Only the upper bounds are checked against the current text length.
      return pos.getFrom() <= text.length() && pos.getTo() <= text.length();
   }

   private static int indexOfWhitespace(String text) {
      for(int i = 0; i < text.length(); ++i) {
         if (Character.isWhitespace(text.charAt(i))) {
            return i;
         }
      }

      return -1;
   }

   private static int lastIndexOfWhitespace(String text) {
      // The loop stops before index 0, so a whitespace character in first position is never
      // returned. For example, " cat" gives -1 and is kept whole.
      for(int i = text.length() - 1; i > 0; --i) {
         if (Character.isWhitespace(text.charAt(i))) {
            return i;
         }
      }

      return -1;
   }
}
