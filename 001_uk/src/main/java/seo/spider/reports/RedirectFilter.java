/*
 * Redirect rule for the chain reports: an address redirects when its redirect flag is set or it
 * has form links, and the type and URL of a hop come from the first form link. The target, type
 * and URL getters each test hasRedirects first. accepts passes each chain to a predicate supplied
 * at construction.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import com.google.common.base.Predicates;

import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Treats an address as redirecting when it has redirect information or redirect links, and accepts the chains
 * that match an optional filter.
 */
public final class RedirectFilter extends AbstractRedirectRule {
  /**
   * Defaults to accepting every chain, so the one-argument constructor reports all chains that
   * reach the redirect count.
   */
  private Predicate<RedirectChain> filter = Predicates.alwaysTrue();
  /**
   * @param maxRedirectCount
   *            Redirect count from which a chain is reported
   */
  public RedirectFilter(int maxRedirectCount) {
    super(maxRedirectCount);
  }

  public RedirectFilter(int maxRedirectCount, Predicate<RedirectChain> filter) {
    super(maxRedirectCount);
    this.filter = filter;
  }

  /**
   * @return The heading of the number of redirects column
   */
  @Override
  public final String getHeading() {
    return translate("report.redirect_chains.headings.number_of_redirects");
  }


  @Override
  public final boolean hasRedirects(AbstractLink address) {
    return address.isRedirect() || !address.getFormLinks().isEmpty();
  }

  @Override
  public final String getRedirectTarget(AbstractLink address) {
    // Returns null, not an empty string, for an address without redirects, unlike the type and URL
    // getters.
    String type = null;
    if (hasRedirects(address)) {
      type = address.getRedirectUrl();
    }
    return type;
  }

  @Override
  public final String getRedirectType(AbstractLink address) {
    String type = "";
    if (hasRedirects(address)) {
      List<Link> redirects = address.getFormLinks();
      // An address flagged as redirecting but without form links gets the translated unknown-type
      // label instead of a link type.
      type = redirects.isEmpty() ? translate("report.redirect_chains.unknown_type")
          : redirects.get(0).getType().toString();
    }
    return type;
  }

  @Override
  public final String getRedirectUrl(AbstractLink address) {
    String redirectUrl = "";
    if (hasRedirects(address)) {
      List<Link> redirects = address.getFormLinks();
      redirectUrl = redirects.isEmpty() ? translate("report.redirect_chains.unknown_target")
          : redirects.get(0).getDecodedDestination();
    }
    return redirectUrl;
  }

  @Override
  final List<Link> getRedirects(AbstractLink address) {
    // Returns every link held in the owner's filter store for this address's URL.
    return address.getOwner().getFilterStore().getResults(address.getUrl()).getAllLinks();
  }

  @Override
  public final boolean isVisible() {
    return true;
  }

  @Override
  public final boolean accepts(RedirectChain chain) {
    return filter.test(chain);
  }
}
