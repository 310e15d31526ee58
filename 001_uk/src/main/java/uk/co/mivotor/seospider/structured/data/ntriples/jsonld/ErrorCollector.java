/*
 * Gathers the errors and fatal errors that Jena reports while parsing RDF, as positioned
 * ParseError values, and drops warnings; StructuredDataParser reads the list once parsing ends.
 */
package uk.co.mivotor.seospider.structured.data.ntriples.jsonld;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.riot.system.ErrorHandler;

/** Collects positioned RDF parse errors in document order. */
final class ErrorCollector implements ErrorHandler {

  private final List<uk.co.mivotor.seospider.structured.data.rdf.ParseError> errors = new ArrayList<>();

  /**
   * Returns the live list itself, so callers see every error added so far.
   */
  final List<uk.co.mivotor.seospider.structured.data.rdf.ParseError> getErrors() {
    return errors;
  }

  @Override
  public final void warning(final String message, final long line, final long column) {
    // Warnings are ignored.
  }

  @Override
  public final void error(final String message, final long line, final long column) {
    errors.add(new uk.co.mivotor.seospider.structured.data.rdf.ParseError(message, line, column));
  }

  @Override
  public final void fatal(final String message, final long line, final long column) {
    // Fatal errors are recorded exactly like ordinary errors, so callers cannot tell the two
    // apart.
    errors.add(new uk.co.mivotor.seospider.structured.data.rdf.ParseError(message, line, column));
  }
}
