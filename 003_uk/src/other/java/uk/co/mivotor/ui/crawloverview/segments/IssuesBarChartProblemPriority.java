/*
 * Pairs each priority filter choice for the issues bar chart with a translation key and a
 * ProblemPriority, and both SizeUnit name methods read that one key.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.seospider.spiderstats.problemstats.ProblemPriority;
import uk.co.mivotor.utils.utils.SizeUnit;

enum IssuesBarChartProblemPriority implements SizeUnit {

  /**
   * ALL has no priority of its own, so it stores null where the others store a ProblemPriority.
   */
  ALL("filter.all", null),
  HIGH("problem.priority.high", ProblemPriority.HIGH),
  MEDIUM("problem.priority.medium", ProblemPriority.MEDIUM),
  LOW("problem.priority.low", ProblemPriority.LOW);

  private final String mTranslationKey;
  private final ProblemPriority mProblemPriority;

  IssuesBarChartProblemPriority(String translationKey, ProblemPriority problemPriority) {
    mTranslationKey = translationKey;
    mProblemPriority = problemPriority;
  }

  /**
   * Returns null for ALL; HIGH, MEDIUM and LOW return the ProblemPriority of the same name.
   */
  final ProblemPriority getProblemPriority() {
    return mProblemPriority;
  }

  @Override
  public final String getLocalizedName() {
    return uk.co.mivotor.seospider.i18n.Messages.translate(mTranslationKey);
  }

  @Override
  public final String getDevName() {
    // Passes the same key to translateRaw instead of translate to get the dev name.
    return uk.co.mivotor.seospider.i18n.Messages.translateRaw(mTranslationKey);
  }
}
