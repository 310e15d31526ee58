/*
 * Accepts a list of country codes, split on whitespace and commas, where every stripped code must
 * pass id1986286646.id1986286646 with the given case flag.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import java.util.stream.Stream;

public final class CountryCodeValidator extends ValueValidator {

  CountryCodeValidator() {
    super("CountryCode");
  }

  @Override
  public final boolean validate(final String str, final boolean caseSensitive) {
    String[] countryCodes = str.split("[\\s,]+");

    return Stream.of(countryCodes).map(String::strip)
        .allMatch(code -> uk.co.mivotor.util.iso.id1986286646.id1986286646(code, caseSensitive));
  }

  /**
   * Overrides the default schema.org description with the standard the codes follow.
   */
  @Override
  public final String getDescription() {
    return "ISO 3166-1 alpha-2 code";
  }
}
