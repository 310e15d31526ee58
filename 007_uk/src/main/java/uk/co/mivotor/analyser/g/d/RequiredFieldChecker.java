/*
 * Checks values against RequiredField. firstError reports only the first missing field of a parsed
 * line. findMissingFields lists every missing field for a column layout by parsing each type's
 * example value into a throwaway builder.
 */
package uk.co.mivotor.analyser.g.d;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.utils.utils.Outcome;

public final class RequiredFieldChecker {

  public static Outcome firstError(
      final LogFileLine line) {
    Outcome result =
        Outcome.success();
    RequiredField[] values;
    int length = (values = RequiredField.values()).length;

    // Declaration order decides which failure is reported: a line with no timestamp and no user
    // agent gets only the timestamp message.
    for (int i = 0; i < length; ++i) {
      final RequiredField f = values[i];
      if (f.isMissing.test(line)) {
        result =
            Outcome.failure(f.getKey());
        break;
      }
    }
    return result;
  }

  public static List<RequiredField> findMissingFields(final List<FieldType> fields) {
    final LogFileLineBuilder logBuilder = new LogFileLineBuilder();
    for (final FieldType f : fields) {
      f.parse(f.getExample(), logBuilder);
    }
    final LogFileLine line = logBuilder.build();
    return Arrays.stream(RequiredField.values())
        .filter(f -> f.isMissing.test(line))
        .toList();
  }

  public static String describeMissing(final List<FieldType> fields) {
    final var missing = findMissingFields(fields);
    // Each missing field becomes "message: format", with entries separated by blank lines and two
    // leading newlines even when nothing is missing.
    return "\n\n" +
        missing.stream()
            .map(f -> f.getKey() + ": " + f.formatKey())
            .collect(Collectors.joining("\n\n"));
  }

}
