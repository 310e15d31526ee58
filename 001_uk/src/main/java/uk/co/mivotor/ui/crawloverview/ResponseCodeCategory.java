package uk.co.mivotor.ui.crawloverview;

import java.util.Map;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * A category that determines which {@link AbstractLink}s fall under the category based on URL status code.
 */
public enum ResponseCodeCategory implements SizeUnit {
  /**
   * The predicates are not exclusive by construction; countInto may count one link under several
   * categories if more than one predicate matches.
   */
  NO_RESPONSE(Messages.translate("response_code.no_response"), DataChecks::isUnindexableOk),
  BLOCKED_BY_ROBOTS(Messages.translate("response_code.blocked_by_robots"), PageRecord::isRobotsBlocked),
  SUCCESS(Messages.translate("response_code.success"), DataChecks::isStatus2xx),
  REDIRECT(Messages.translate("response_code.redirect"), DataChecks::isStatus3xx),
  CLIENT_ERROR(Messages.translate("response_code.client_error"), DataChecks::isStatus4xx),
  SERVER_ERROR(Messages.translate("response_code.server_error"), DataChecks::isStatus5xx);

  private final String localizedName;
  private final Predicate<AbstractLink> matcher;

  ResponseCodeCategory(String localizedName, Predicate<AbstractLink> matcher) {
    this.localizedName = localizedName;
    this.matcher = matcher;
  }

  @Override
  public final String getLocalizedName() {
    return this.localizedName;
  }

  /**

   Returns the name of the constant.

   @return The constant's name
   */
  @Override
  public final String getDevName() {
    return this.name();
  }

  /**

   Checks if the given {@link AbstractLink} matches and updates the input corresponding the count of {@link ResponseCodeCategory}.

   The count of {@link ResponseCodeCategory} is increased if the link is a match otherwise it doesn't.

   @param link    The instance to check that matches the given predicate
   @param counter the input of {@link ResponseCodeCategory} and its respective {@link Integer} count
   */
  final void countInto(AbstractLink link, Map<ResponseCodeCategory, Integer> counter) {
    // The first match for a category inserts a count of 1, since getOrDefault supplies the
    // starting 0.
    if (matcher.test(link)) {
      counter.put(this, counter.getOrDefault(this, 0) + 1);
    }
  }

  /**

   Decreases the count of this category in the counter based on the provided link.

   If the given link matches the predicate associated with this instance, the count associated with this in the counter

   is decreased.

   @param link    The link to be checked and potentially changed in the counter
   @param counter The input to be updated based on the provided link
   */
  final void uncountFrom(AbstractLink link, Map<ResponseCodeCategory, Integer> counter) {
    if (matcher.test(link)) {
      // A count can go negative if a link is uncounted without being counted first; the entry is
      // kept even when it reaches 0.
      counter.put(this, counter.getOrDefault(this, 0) - 1);
    }
  }
}
