package uk.co.mivotor.seospider;

import java.util.Set;

public final class SyllableCounter {

  private static final Set<Character> VOWELS = Set.of('a', 'e', 'i', 'o', 'u', 'y');

  /** Counts syllables in the given word. */
  public static int countSyllables(final String word) {

    // No spaces!
    if (word.matches(".*\\s.*")) {
      throw new IllegalArgumentException("No spaces allowed in a word");
    }

    final var lowercaseWord = word.toLowerCase();

    int syllables = 0;
    char letter;
    char lastLetter = 0;

    // First pass:
    // Add syllables for every sequence of a vowel preceded by a non vowel. Add a syllable for the
    // special sequence of ia in both lowercase and uppercase.
    for (int i = 0; i < lowercaseWord.length(); i++) {
      letter = lowercaseWord.charAt(i);
      // Counts each start of a vowel run; "ia" adds one more, so "via" counts two.
      if ((!VOWELS.contains(lastLetter) && VOWELS.contains(letter))
          || (lastLetter == 'i' && letter == 'a')) {
        syllables++;
      }
      lastLetter = letter;
    }

    // Second pass, adjustments of different cases.
    if ((lowercaseWord.endsWith("e")
            && !lowercaseWord.endsWith("ee")
            && !lowercaseWord.endsWith("le"))
        || lowercaseWord.endsWith("ed")
        || lowercaseWord.endsWith("tial")) {
      syllables--;
    }
    return syllables;
  }
}
