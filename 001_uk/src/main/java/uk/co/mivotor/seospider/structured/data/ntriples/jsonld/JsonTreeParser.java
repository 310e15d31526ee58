package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.StreamReadFeature;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;

import uk.co.mivotor.seospider.i18n.Messages;

/** Structural JSON analysis with error positions, backed by Jackson. */
final class JsonTreeParser {

  /**
   * Translated once when the class loads, so the messages follow the locale active at that time.
   */
  private static final String TRAILING_CONTENT_MESSAGE = Messages.translate("structured_data.parse_error.trailing_content");

  private static final String TRAILING_JSON_MESSAGE = Messages.translate("structured_data.parse_error.trailing_json");

  /**
   * Somewhat lenient mapper for the structured data found on pages: it accepts backslash-escaping of any
   * character, {@code NaN}/{@code Infinity}, leading zeros, unescaped control characters and unquoted
   * field names, and tolerates duplicate keys. Comments, single quotes, missing values and trailing commas
   * are rejected.
   */

  private static final JsonMapper MAPPER = JsonMapper.builder()
    .enable(JsonReadFeature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER) // like \<br> rather than \%
    .disable(JsonReadFeature.ALLOW_JAVA_COMMENTS)
    .disable(JsonReadFeature.ALLOW_MISSING_VALUES) // don't allow [1,,2]
    .enable(JsonReadFeature.ALLOW_NON_NUMERIC_NUMBERS)
    .enable(JsonReadFeature.ALLOW_LEADING_ZEROS_FOR_NUMBERS)
    .disable(JsonReadFeature.ALLOW_SINGLE_QUOTES) // don't allow {'id':value}
    .disable(JsonReadFeature.ALLOW_TRAILING_COMMA) // don't allow {"id":value,}
    .enable(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS)
    .enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES)
    .disable(JsonReadFeature.ALLOW_YAML_COMMENTS) // no YAML comments, e.g. #
    .enable(StreamReadFeature.IGNORE_UNDEFINED)
    .enable(StreamReadFeature.INCLUDE_SOURCE_IN_LOCATION)
    .disable(StreamReadFeature.STRICT_DUPLICATE_DETECTION) // We don't want parse errors for duplicated keys
    .build();

  static JsonParseResult parse(final String json) {
    try (final JsonParser parser = createParser(json)) {
      // readTree consumes only the first JSON value; anything after it is left in the parser for
      // checkTrailing.
      final JsonNode node = MAPPER.readTree(parser);
      return checkTrailing(parser, node);
    } catch (final JsonProcessingException e) {
      // getOriginalMessage drops Jackson's appended location text, because the position is carried
      // separately as line and column.
      return new JsonParseError(errorAt(e.getOriginalMessage(), e.getLocation()));
    } catch (final IOException e) {
      // String.valueOf turns a null message into "null" instead of failing.
      return new JsonParseError(new uk.co.mivotor.seospider.structured.data.rdf.ParseError(String.valueOf(e.getMessage()), -1L, -1L));
    }
  }

  /**
   * Shares the mapper's lenient settings so LocationFinder tokenizes exactly what was accepted
   * here.
   */
  static JsonParser createParser(final String json) throws IOException {
    return MAPPER.getFactory().createParser(json);
  }

  /**
   * Converts a Jackson location to a positioned parse error.
   * Used by the structural parser and by the location finder when reporting an invalid {@code @id}.
   *
   * @param message the parse error message
   * @param location the Jackson location, or null
   * @return the positioned parse error (-1/-1 when no location is available)
   */
  static uk.co.mivotor.seospider.structured.data.rdf.ParseError errorAt(final String message, final JsonLocation location) {
    final long line = location == null ? -1 : location.getLineNr();
    final long column = location == null ? -1 : location.getColumnNr();
    return new uk.co.mivotor.seospider.structured.data.rdf.ParseError(message, line, column);
  }

  /**
   * Jackson stops after the first value. Reads one more token: content that cannot be tokenized or any
   * further token is reported as trailing, otherwise the tree is re-serialized.
   */
  private static JsonParseResult checkTrailing(final JsonParser parser, final JsonNode root) throws IOException {
    JsonToken trailing = null;
    boolean failed = false;
    try {
      // A null token means end of input, which is the only success case.
      trailing = parser.nextToken();
    } catch (final JsonProcessingException e) {
      failed = true; // trailing content that isn't JSON at all
    }

    // For example, `{"a":1} x` fails to tokenize and gives the trailing-content error, while
    // `{"a":1} {}` reads a further token and gives the trailing-JSON error.
    return failed ? new JsonParseError(errorAt(TRAILING_CONTENT_MESSAGE, parser.currentLocation()))
      : trailing != null ? new JsonParseError(errorAt(TRAILING_JSON_MESSAGE, parser.currentLocation()))
        : new JsonText(MAPPER.writeValueAsString(root));
  }
}
