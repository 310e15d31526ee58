package uk.co.mivotor.utils.text;

import java.util.Collection;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * Utility class for finding the closest string match from a list of candidates.
 * Uses Levenshtein distance, with a "max distance" threshold to avoid bad matches.
 * <p>
 * All matching is case-insensitive.
 */
public final class ClosestMatch {

  /**
   * Returns the closest match from {@code corpus} for the given {@code needle}.
   * <p>
   * The maximum acceptable distance between needle and match is {@code needle.length() / 8}, clamped to the range 1 to 3.
   *
   * @param needle The string to find the closest match for.
   * @param corpus The candidates to search through.
   * @return An {@link Optional} containing the closest match if it satisfies the distance threshold,
   * or {@code Optional.empty()} otherwise.
   */
  public static Optional<String> findClosest(String needle, Collection<String> corpus) {
    // Integer division then clamping: a 7-char needle gives 0, raised to 1; a 20-char needle gives
    // 2; 40 or more chars would give 5 or more, capped at 3.
    int maxDistance = Math.clamp(needle.length() / 8, 1, 3);

    // The threshold makes apply return -1 for any candidate further than maxDistance, so such
    // candidates are never chosen.
    LevenshteinDistance levenshtein = new LevenshteinDistance(maxDistance);
    String closestMatch = null;
    int bestDistance = Integer.MAX_VALUE;

    for (var candidate : corpus) {
      //Apply returns -1 if the threshold was exceeded.
      //Normalise to upper case.
      int distance = levenshtein.apply(needle.toUpperCase(Locale.ROOT), candidate.toUpperCase(Locale.ROOT));
      // Strict less-than keeps the first candidate found at the best distance, so ties go to
      // iteration order of the corpus.
      if (distance >= 0 && distance < bestDistance) {
        bestDistance = distance;
        closestMatch = candidate;
      }
    }

    // Empty when the corpus is empty or no candidate is within maxDistance.
    return Optional.ofNullable(closestMatch);
  }
}
