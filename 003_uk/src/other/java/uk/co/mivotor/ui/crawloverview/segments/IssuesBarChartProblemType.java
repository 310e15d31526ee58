/*
 * Pairs each type filter choice for the issues bar chart with a translation key and a ProblemType,
 * and both SizeUnit name methods read that one key.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import uk.co.mivotor.seospider.spiderstats.problemstats.ProblemType;
import uk.co.mivotor.utils.utils.SizeUnit;

enum IssuesBarChartProblemType implements SizeUnit {

  /**
   * ALL stores a null ProblemType because it stands for every type.
   */
  ALL("filter.all", null),
  ISSUE("problem.type.issue", ProblemType.ISSUE),
  WARNING("problem.type.warning", ProblemType.WARNING),
  OPPORTUNITY("problem.type.opportunity", ProblemType.OPPORTUNITY);

  private final String mTranslationKey;
  private final ProblemType mProblemType;

  IssuesBarChartProblemType(String translationKey, ProblemType problemType) {
    mTranslationKey = translationKey;
    mProblemType = problemType;
  }

  /**
   * Returns null for ALL; ISSUE, WARNING and OPPORTUNITY return the matching ProblemType.
   */
  final ProblemType getProblemType() {
    return mProblemType;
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
