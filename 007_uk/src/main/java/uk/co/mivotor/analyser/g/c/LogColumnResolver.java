package uk.co.mivotor.analyser.g.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.CategoriserFactory;
import uk.co.mivotor.analyser.g.f.Row;
import uk.co.mivotor.analyser.g.h.LogFieldNames;

/**
 * Implementation of {@link FieldCategoriser}.
 */
public final class LogColumnResolver implements FieldCategoriser {
  /** Takes the input object and produces an {@link Row} object. */
  @Override
  public Row categorise(
      List<String> row,
      List<LineTokens> logHeaders,
      Map<String, FieldType> fieldsMap) {

    // The resolver is built fresh for each row, so no state carries over from one parsed line to
    // the next.
    final var columnResolver =
        new CategoriserFactory(logHeaders, row, fieldsMap);
    final var urlEntry = columnResolver.rules();

    // The resolved entry is combined with the same headers and raw row that were given to the
    // resolver, so all three must describe the same columns.
    return uk.co.mivotor.analyser.g.f.FieldCategoriser.categorise(urlEntry, logHeaders, row);
  }

  /** Returns whether the two values are equal. */
  @Override
  public boolean isSameSize(final int expected, final int actual) {
    return expected == actual;
  }

  /**
   * Never accepts the given type.
   *
   * @return always {@code false}
   */
  @Override
  public boolean needsRecategorising(final LineTokens urlDetailType) {
    // Always refusing means no detail type is ever routed to this implementation through this
    // check.
    return false;
  }

  @Override
  public void register(final List<FieldType> firstLine) {
    // Do nothing
  }

  /**
   * Uses the header titles and headers to create a mapping of title to header.
   *
   * @param options the headers
   * @return a map of column titles to their associated headers
   */
  @Override
  public Map<String, FieldType> lookup(
      final List<String> lines, final List<LineTokens> options) {
    // Header titles pass through filterHeaders before mapping, so titles in either excluded list
    // never become keys of the returned map.
    return CategoryMatcher.match(
        lines,
        l -> filterHeaders(l.getNames()),
        FieldType::getAliases,
        options);
  }

  /**
   * Works on a copy, so the caller's list is left unchanged; removeAll drops every occurrence,
   * including duplicates.
   */
  private static List<String> filterHeaders(final List<String> list) {
    final var filteredTitles = new ArrayList<>(list);
    filteredTitles.removeAll(LogFieldNames.FIELD_NAMES);
    filteredTitles.removeAll(uk.co.mivotor.analyser.g.b.LogFieldNames.NAMES);
    return filteredTitles;
  }
}
