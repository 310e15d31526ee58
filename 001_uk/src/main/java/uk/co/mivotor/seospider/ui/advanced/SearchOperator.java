/*
 * Lists the advanced-search comparison operators. Each entry pairs a message key, a positive or
 * negated flag and the MatchOperator that performs the comparison. Negated entries reuse the
 * matcher class of their positive counterpart, while less-than and greater-than have no negated
 * form. findFor maps a parsed expression back to an entry using the matcher class and whether the
 * expression is a Condition.
 */
package uk.co.mivotor.seospider.ui.advanced;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.seospider.query.expression.Condition;
import uk.co.mivotor.seospider.query.expression.Expression;
import uk.co.mivotor.seospider.query.match.ContainsOperator;
import uk.co.mivotor.seospider.query.match.EndsWithOperator;
import uk.co.mivotor.seospider.query.match.EqualsOperator;
import uk.co.mivotor.seospider.query.match.GreaterThanOperator;
import uk.co.mivotor.seospider.query.match.IsEmptyOperator;
import uk.co.mivotor.seospider.query.match.LessThanOperator;
import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.seospider.query.match.RegexOperator;
import uk.co.mivotor.seospider.query.match.StartsWithOperator;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum SearchOperator implements SizeUnit {
  CONTAINS("advanced_search.operator.contains", true, new ContainsOperator()),
  NOT_CONTAINS("advanced_search.operator.not_contains", false, new ContainsOperator()),
  EQUALS("advanced_search.operator.equals", true, new EqualsOperator()),
  NOT_EQUALS("advanced_search.operator.not_equals", false, new EqualsOperator()),
  MATCHES("advanced_search.operator.matches_regex", true, new RegexOperator()),
  NOT_MATCHES("advanced_search.operator.not_matches_regex", false, new RegexOperator()),
  STARTS_WITH("advanced_search.operator.starts_with", true, new StartsWithOperator()),
  NOT_STARTS_WITH("advanced_search.operator.not_starts_with", false, new StartsWithOperator()),
  ENDS_WITH("advanced_search.operator.ends_with", true, new EndsWithOperator()),
  NOT_ENDS_WITH("advanced_search.operator.not_ends_with", false, new EndsWithOperator()),
  LESS_THAN("advanced_search.operator.less_than", true, new LessThanOperator()),
  GREATER_THAN("advanced_search.operator.greater_than", true, new GreaterThanOperator()),
  IS_EMPTY("advanced_search.operator.is_empty", true, new IsEmptyOperator()),
  NOT_IS_EMPTY("advanced_search.operator.not_is_empty", false, new IsEmptyOperator());
  
  private final String key;
  /**
   * False marks the negated entry. It adds the "Not " prefix and "!" in the display names and is
   * matched against non-Condition expressions in findFor.
   */
  private final boolean positive;
  private final MatchOperator matcher;

  SearchOperator(String key, boolean positive, MatchOperator matcher) {
    this.key = key;
    this.positive = positive;
    this.matcher = matcher;
  }

  @Override
  public final String getLocalizedName() {
    return UiStrings.translate(key);
  }

  /**
   * For NOT_CONTAINS this yields "Not " followed by the ContainsOperator's toString text, and
   * positive entries yield that text alone.
   */
  @Override
  public final String getDevName() {
    StringBuilder sb = new StringBuilder();
    if (!positive) {
      sb.append("Not ");
    }
    sb.append(matcher.toString());
    return sb.toString();
  }

  /**
   * Appends the matcher's symbol in parentheses when it has one, prefixed with "!" for negated
   * entries. A symbol "~" on a negated entry gives the localized name followed by " ( !~ )".
   * Without a symbol, only the localized name is returned.
   */
  public final String describe() {
    StringBuilder sb = new StringBuilder(getLocalizedName());
    matcher.symbol().ifPresent(sym -> {
      sb.append(" ( ");
      if (!positive) {
        sb.append("!");
      }
      sb.append(sym).append(" )");
    });
    return sb.toString();
  }

  public final boolean isPositive() {
    return positive;
  }

  public final MatchOperator getMatcher() {
    return matcher;
  }

  /**
   * The class of the expression's getColumn() value must equal the entry's matcher class. Because
   * each matcher class appears in at most one positive and one negated entry, at most one entry
   * passes both filters. A non-Condition expression whose matcher has no negated entry, such as
   * LessThanOperator, yields an empty result.
   */
  public static Optional<SearchOperator> findFor(Expression<?, ?> expression) {
    return Arrays.stream(values()).filter((SearchOperator op) -> {
      return expression.getColumn().getClass() == op.matcher.getClass();
    }).filter((SearchOperator op) -> {
      return op.positive == (expression instanceof Condition);
    }).findFirst();
  }
}
