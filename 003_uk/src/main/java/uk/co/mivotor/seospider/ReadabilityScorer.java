/*
 * Computes a reading-ease score from the word, sentence and syllable counts given by
 * TextStatistics, clamped to 0..100, and maps any score in that range to one of seven
 * ReadabilityGrade bands.
 */
package uk.co.mivotor.seospider;

import uk.co.mivotor.seospider.data.ReadabilityGrade;
import uk.co.mivotor.seospider.data.ReadabilityStats;

public final class ReadabilityScorer {

  public static ReadabilityStats scoreText(final String text) {
    double score = 0.0;

    var words = TextStatistics.countWords(text);
    var sentences = TextStatistics.countSentences(text);

    double averageSentenceLength = 0.0;

    // Text with no words or no sentences skips the formula, which avoids division by zero, and
    // reports both the score and the average as 0.
    if (words > 0 && sentences > 0) {
      averageSentenceLength = (double) words / (double) sentences;
      final var syllables = TextStatistics.countSyllables(text);

      // How easy to read:
      // 206.835 – 1.015 x ASL – 84.6 x (TS / TW)
      // ASL = average sentence length (number of words divided by number of sentences)
      // TS = total number of syllables
      // TW = total number of words

      var averageSyllablesPerWord = (double) syllables / (double) words;
      // For example, 100 words, 5 sentences and 150 syllables give 206.835 - 20.3 - 126.9 =
      // 59.635, which difficultyFor grades FAIRLY_HARD.
      score = 206.835 - 1.015 * averageSentenceLength - 84.6 * averageSyllablesPerWord;

      // Syllable-heavy text can push the raw value below 0, and one-word, one-syllable sentences
      // give about 121; clamping keeps the result inside the range difficultyFor accepts.
      score = Math.min(score, 100.0);
      score = Math.max(score, 0.0);
    }
    return new ReadabilityStats(sentences, averageSentenceLength, score);
  }

  public static ReadabilityGrade difficultyFor(final double score) {
    ReadabilityGrade difficulty;
    if (isVeryHardScore(score)) {
      difficulty = ReadabilityGrade.VERY_HARD;
    } else if (isHardScore(score)) {
      difficulty = ReadabilityGrade.HARD;
    } else if (50 <= score && score < 60) {
      difficulty = ReadabilityGrade.FAIRLY_HARD;
    } else if (60 <= score && score < 70) {
      difficulty = ReadabilityGrade.NORMAL;
    } else if (70 <= score && score < 80) {
      difficulty = ReadabilityGrade.FAIRLY_EASY;
    } else if (80 <= score && score < 90) {
      difficulty = ReadabilityGrade.EASY;
    } else if (90 <= score && score <= 100) {
      difficulty = ReadabilityGrade.VERY_EASY;
    } else {
      // Reached only for scores outside 0..100 or NaN, since NaN fails every comparison.
      throw new IllegalArgumentException("Score must be between 0 and 100. [" + score + "]");
    }
    return difficulty;
  }

  public static boolean isHardScore(final double score) {
    return 30 <= score && score < 50;
  }

  public static boolean isVeryHardScore(final double score) {
    return 0 <= score && score < 30;
  }
}
