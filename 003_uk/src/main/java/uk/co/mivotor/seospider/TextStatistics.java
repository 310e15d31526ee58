/*
 * Supplies the word, sentence and syllable counts that the readability score is built from, each
 * by splitting text with regular expressions.
 */
package uk.co.mivotor.seospider;

import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

public final class TextStatistics {

  public static int countWords(final String text) {
    // Separators are whitespace, a literal '|' and the no-break space; empty pieces left by
    // repeated separators are dropped.
    return Stream.of(text.split("[\\s|\\u00A0]"))
        .filter(word -> !word.isEmpty())
        .mapToInt(word -> 1)
        .sum();
  }

  /**
   * A colon also ends a sentence, and blank pieces are dropped, so "Hi... there" counts 2.
   */
  public static int countSentences(final String text) {
    // \R will match a line break sequence that includes \n, \r, \r\n, \u0085, etc
    return (int)
        Arrays.asList(text.split("[.?!:]|\\R")).stream()
            .filter(Predicate.not(String::isBlank))
            .count();
  }

  public static long countSyllables(final String text) {
    return Stream.of(text.split("[\\s|\\u00A0]"))
        .filter(word -> !word.isEmpty())
        .filter(word -> !word.isBlank())
        .map(String::strip)
        .mapToLong(SyllableCounter::countSyllables)
        .sum();
  }
}
