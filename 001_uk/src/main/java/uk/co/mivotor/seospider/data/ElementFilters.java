package uk.co.mivotor.seospider.data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Logic to determine the indexability of URLs and generate indexability labels.
 */
public final class ElementFilters {
  /**
   * Looked up once when the class loads. getIndexabilityLabel compares whole reason strings
   * against this value.
   */
  private static final String notCrawledReason = Messages.translate("non_indexable_reason.not_crawled");

  /** Answers the question: "Is this url indexable?" */
  public static boolean isIndexable(AbstractLink url) {
    // A URL is indexable exactly when no reason is collected, because an empty list joins to "".
    return getNonIndexableReasons(url).isEmpty();
  }

  /** Transforms indexability values to human-readable labels. */
  public static String getIndexabilityLabel(String nonIndexableReasons) {
    if (nonIndexableReasons.isEmpty()) {
      return Messages.translate("indexability.indexable");
    } else if (notCrawledReason.equals(nonIndexableReasons)) {
      return Messages.translate("indexability.unknown");
    } else {
      return Messages.translate("indexability.non_indexable");
    }
  }

  /** Find and collect non-indexability reasons for a url, stopping when a reason says so. */
  private static List<NonIndexableReason> collectNonIndexableReasons(AbstractLink url) {
    final List<NonIndexableReason> nonIndexableReasons = new ArrayList<>();
    // Reasons are checked in enum declaration order. Reordering the constants changes which
    // reasons are collected before one stops the loop.
    for (NonIndexableReason nonIndexableReason : NonIndexableReason.values()) {
      final boolean stop = nonIndexableReason.addIfNonIndexable(url, nonIndexableReasons);
      if (stop) {
        break;
      }
    }
    return nonIndexableReasons;
  }

  /** Transform list of non-indexability reasons to a comma-separated string. */
  public static String getNonIndexableReasons(AbstractLink url) {
    // Reasons are joined with a bare comma and no space. The exact-match test in
    // getIndexabilityLabel relies on this form.
    return collectNonIndexableReasons(url).stream()
            .map(NonIndexableReason::getLocalizedName)
            .collect(Collectors.joining(","));
  }

}
