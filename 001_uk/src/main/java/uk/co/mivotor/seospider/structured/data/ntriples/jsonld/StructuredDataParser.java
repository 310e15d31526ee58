package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import com.apicatalog.jsonld.JsonLdOptions;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFParser;
import org.apache.jena.riot.lang.LangJSONLD11;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.ntriples.NTriplesWriter;

/**
 * End-to-end structured data parsing: raw JSON text to an N-Triples snapshot (or a positioned error).
 *
 * <p>Pipeline: structural checks (Jackson) -> {@code @id} pre-check (JSON-LD expansion) ->
 * N-Triples conversion (Apache Jena RDF/JSON-LD parser).
 */
public final class StructuredDataParser {

  /** Held in a field so the level set below stays in effect. */
  private static final Logger JSONLD_LOGGER = Logger.getLogger("com.apicatalog.jsonld");

  static {
    // Lowers the JSON-LD library's log output to SEVERE so that routine processing of page data
    // doesn't flood the log.
    JSONLD_LOGGER.setLevel(Level.SEVERE);
  }

  /**
   * Parses arbitrary JSON as structured data and converts it to an N-Triples snapshot.
   *
   * @param json the raw JSON text as found in the page
   * @param uri the URI the structured data was found on (used as a relative-IRI base)
   * @return the parse result, with either an N-Triples snapshot or a list of positioned errors
   */
  public static uk.co.mivotor.seospider.structured.data.rdf.ParseResult parseStructuredData(final String json, final String uri) {
    final uk.co.mivotor.seospider.structured.data.rdf.ParseResult result = new uk.co.mivotor.seospider.structured.data.rdf.ParseResult();
    final JsonParseResult tree = JsonTreeParser.parse(json);
    switch (tree) {
      // Structural failure stops the pipeline, so no @id check or RDF conversion runs.
      case JsonParseError(final uk.co.mivotor.seospider.structured.data.rdf.ParseError json_error) -> result.addError(json_error);
      case JsonText(final String text) -> {
        // @id values that are not valid IRIs are reported at their position in the source instead of converting.
        final List<String> invalidIds = JsonLdIdExtractor.extractIds(text);
        if (invalidIds.isEmpty()) {
          parseRdf(text, uri, result);
        } else {
          for (final String id : invalidIds) {
            // One error is added per invalid id, and no N-Triples snapshot is set in this case.
            result.addError(LocationFinder.findLocation(Messages.translate("structured_data.parse_error.invalid_id", id), json, id));
          }
        }
      }
      // Unreachable while JsonParseResult permits only the two records above.
      default -> throw new IllegalStateException("Unexpected value: " + tree);
    }
    return result;
  }

  /**
   * Converts a structural JSON document to an N-Triples snapshot using the Jena JSON-LD 1.1 parser.
   *
   * @param jsonLd the JSON text (valid JSON, already verified by the structural check)
   * @param uri the URI the structured data was found on, used as the base for relative IRIs
   * @param result accumulator for the N-Triples snapshot or any parse errors
   */
  private static void parseRdf(final String jsonLd, final String uri, final uk.co.mivotor.seospider.structured.data.rdf.ParseResult result) {
    final NTriplesWriter writer = new NTriplesWriter();
    final ErrorCollector errorHandler = new ErrorCollector();
    try {
      RDFParser.create()
        .fromString(jsonLd)
        .lang(Lang.JSONLD11)
        .base(uri)
        .errorHandler(errorHandler)
        .set(LangJSONLD11.JSONLD_OPTIONS, jsonLdOptions())
        .parse(toSink(writer));
    } catch (final RuntimeException e) {
      // Only report the exception itself when the error handler recorded nothing.
      if (errorHandler.getErrors().isEmpty()) {
        // -1/-1 marks an error with no position.
        result.addError(new uk.co.mivotor.seospider.structured.data.rdf.ParseError(e.toString(), -1L, -1L));
      }
    }

    // Handler errors are added even after an exception, so the positioned errors take precedence
    // over the bare exception text.
    errorHandler.getErrors().forEach(result::addError);
    // The N-Triples snapshot is only kept when no error was recorded.
    if (result.getErrors().isEmpty()) {
      result.setOutput(writer.toNTriples());
    }
  }

  /**
   * JSON-LD options using the bundled offline schema.org document loader.
   *
   * @return the options applied to every parse
   */
  private static JsonLdOptions jsonLdOptions() {
    final JsonLdOptions options = new JsonLdOptions();
    options.setDocumentLoader(SchemaOrgLoader.INSTANCE);
    return options;
  }

  /** Wraps the writer in the sink that the RDF parser feeds with triples. */
  private static NTriplesSink toSink(final NTriplesWriter writer) {
    return new NTriplesSink(writer);
  }
}
