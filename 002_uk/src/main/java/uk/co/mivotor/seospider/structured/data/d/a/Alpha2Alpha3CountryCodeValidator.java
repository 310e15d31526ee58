/*
 * Checks that a value lists one or more country codes, separated by whitespace or commas, where
 * each code must match either the two-letter or the three-letter ISO 3166-1 lookup.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import uk.co.mivotor.seospider.structured.data.validation.rules.Rule2;

import java.util.regex.Pattern;
import java.util.stream.Stream;

import uk.co.mivotor.util.iso.Iso31661Alpha3CountryCode;

public final class Alpha2Alpha3CountryCodeValidator extends Rule2 {

  private static final Pattern SEPARATOR_PATTERN = Pattern.compile("[\\s,]+");

  public Alpha2Alpha3CountryCodeValidator() {
    super("Alpha2Alpha3CountryCode");
  }

  @Override
  public final boolean validate(final String value, final boolean caseSensitive) {
    // strip also removes Unicode spaces that \s does not match. For example, "GB, FRA" splits into
    // GB and FRA and passes only if both codes match.
    return Stream.of(SEPARATOR_PATTERN.split(value)).map(String::strip).allMatch(
        code -> uk.co.mivotor.util.iso.CountryCode.matchesCode(code, caseSensitive) ||
        Iso31661Alpha3CountryCode.matchesCode(code, caseSensitive));
  }

  @Override
  public final String getSchemaUrl() {
    return "ISO 3166-1 alpha-2 or alpha-3 code";
  }
}
