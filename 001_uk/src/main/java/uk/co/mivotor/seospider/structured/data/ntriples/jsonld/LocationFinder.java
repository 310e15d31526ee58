package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Set;

/**
 * Finds where an identifier value appears in the source, to position error messages.
 */
final class LocationFinder {

  private static final Set<String> JSON_ID_KEYS = Set.of("@id", "id");

  /**
   * Finds the line and column of the JSON @id field carrying the given value.
   * Used to give an error for an invalid identifier a position, so the user can quickly find the problem.
   *
   * @param message the error message to report
   * @param json the document being parsed
   * @param value the @id value as found in the JSON document, such as "#creator"
   * @return the error positioned at the value under an {@code @id} or {@code id} key, else at the value's first
   *     occurrence, else without a position
   */
  static uk.co.mivotor.seospider.structured.data.rdf.ParseError findLocation(final String message, final String json, final String value) {
    JsonLocation fallback = null;
    JsonLocation seen = null;
    try (final JsonParser parser = JsonTreeParser.createParser(json)) {
      JsonToken token = parser.nextToken();
      // Stops at the first match under an identifier key; a match under another key keeps the scan
      // going.
      while (token != null && seen == null) {
        // Matches only string values, so a number or a field name equal to the value is never
        // chosen.
        if (token == JsonToken.VALUE_STRING && value.equals(parser.getText())) {
          final String key = parser.currentName();
          if (key != null && JSON_ID_KEYS.contains(key)) {
            seen = parser.currentTokenLocation();
          } else if (fallback == null) {
            // Remember the first match under another key in case no identifier key holds the value.
            fallback = parser.currentTokenLocation();
          }
        }
        token = parser.nextToken();
      }
    } catch (final IOException ignored) {
      // Falls back to whatever location was found so far.
    }
    // Both locations null gives an error at -1/-1.
    return JsonTreeParser.errorAt(message, seen == null ? fallback : seen);
  }

}
