/*
 * Follows a link through successive redirects, using the rule set and a URL lookup, and packs the
 * result into a RedirectChain. analyze asks the rules for each hop's target and resolves it
 * through the lookup until no target resolves or a URL repeats. It records each hop and counts
 * redirect types. It then builds one flat value list: summary fields, final-destination fields and
 * start-link fields, followed by the per-hop fields.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.ElementFilters;

/**
 * Analyzes url redirect chains.
 */

public class RedirectChainAnalyzer
{
	private static final Logger LOG = LogManager.getLogger(RedirectChainAnalyzer.class);
	final ChainFilterDetail redirectRules;
	private final Function<String, AbstractLink> urlLookup;

	/**
	 * Construct a chain analyzer.
	 *
	 * @param rules  redirect rules
	 * @param lookUp url lookup to search for redirect chains
	 */
	public RedirectChainAnalyzer(ChainFilterDetail rules, Function<String, AbstractLink> lookUp) {
		redirectRules = rules;
		urlLookup = lookUp;
	}

	/**
	 * Construct a report item.
	 *
	 * @param link  url details
	 * @return report
	 */
	public final RedirectChain analyze(AbstractLink link) {
		List<String> urls = new ArrayList<>();
		Set<String> visitedUrls = new HashSet<>();
		// Seeding the set with the start URL lets a chain that returns to its own start be
		// reported as a loop.
		visitedUrls.add(link.getUrl());

		// Covers the case with no redirects: if the loop never runs, the final destination comes
		// from the start link alone.
		AbstractLink finalUrl = resolveFinal(link);

		AbstractLink nextRedirect = findNextRedirect(link);

		List<Object> report = new LinkedList<>();

		RedirectCounts redirectCounts = new RedirectCounts(this);
		redirectCounts.add(link);
		boolean isLoop = false;
		// Starts from the start link and is ORed with each hop, so it becomes true once any link
		// in the chain is a redirect or empty according to DataChecks.
		boolean flagDetails = DataChecks.isRedirectOrEmpty(link);

		while (nextRedirect != null)
		{
			finalUrl = resolveFinal(nextRedirect);

			// Check loop
			boolean isCircularRedirection = !visitedUrls.add(nextRedirect.getUrl());
			flagDetails = flagDetails || DataChecks.isRedirectOrEmpty(nextRedirect);
			if (isCircularRedirection)
			{
				isLoop = true;
				report.add(translate("report.chains_reports.loop_detected"));
				break;
			}

			redirectCounts.add(nextRedirect);

			// Each hop adds five values in a fixed order: URL, status code, language, redirect
			// type, redirect target.
			report.add(nextRedirect.getUrl());
			report.add(nextRedirect.getStatusCode());
			report.add(nextRedirect.getLang());
			report.add(redirectRules.getRedirectType(nextRedirect));
			String nextRedirectUrl = redirectRules.getRedirectUrl(nextRedirect);
			report.add(nextRedirectUrl);
			urls.add(nextRedirectUrl);

			nextRedirect = findNextRedirect(nextRedirect);
		}

		LOG.debug(() -> "Completed for url: " + link.getUrl() + ", redirectCounts: " + redirectCounts);
		List<Object> listValues = new LinkedList<>();
		listValues.add(redirectCounts.getDominantType());
		listValues.add(redirectCounts.getTotal());
		listValues.add(isLoop);
		// The flag column is present only when the rules are visible, so the width of the row
		// depends on the rule set.
		if (redirectRules.isVisible())
		{
			listValues.add(flagDetails);
		}
		listValues.add(link.getUrl());
		listValues.add(finalUrl.getUrl());
		String status = finalUrl.getOwner().getLinkStore().get(finalUrl);
		listValues.add(ElementFilters.getIndexabilityLabel(status));
		listValues.add(status);
		listValues.add(finalUrl.getContentType());
		// A final link blocked by robots.txt leaves the status code blank.
		listValues.add(finalUrl.isRobotsBlocked() ? "" : finalUrl.getStatusCode());
		listValues.add(finalUrl.getLang());
		// The start link's fields follow the final-destination fields. Its redirect target is
		// appended to urls after the targets of the hops.
		listValues.add(link.getUrl());
		listValues.add(link.getStatusCode());
		listValues.add(link.getLang());
		listValues.add(redirectRules.getRedirectType(link));
		String finalRedirect = redirectRules.getRedirectUrl(link);
		listValues.add(finalRedirect);
		urls.add(finalRedirect);
		listValues.addAll(report);
		return new RedirectChain(urls, redirectCounts.getTotal(), isLoop, listValues, finalUrl.getStatusCode(),
								 finalUrl.getLang());
	}

	private AbstractLink resolveFinal(AbstractLink nextRedirect)
	{
		AbstractLink finalUrl = nextRedirect;
		AbstractLink trueDestination = findNextRedirect(finalUrl);

		String ampUrl;
		// When the link has a redirect target that the lookup cannot resolve, a new AmpResult for
		// that target URL is built, with the link's owner and position -1, and used as the final
		// destination. Otherwise the link itself is final.
		if (trueDestination == null && (ampUrl = redirectRules.getRedirectTarget(nextRedirect)) != null)
		{
			finalUrl = new AmpResult(ampUrl, nextRedirect.getOwner());
			((AmpResult) finalUrl).setPosition(-1);
		}

		return finalUrl;
	}

	private AbstractLink findNextRedirect(AbstractLink nextRedirect)
	{
		AbstractLink nextUrl = null;
		// Returns null when the rules give no target or the lookup finds none, and that null ends
		// the walk in analyze.
		String nextUrlRef = redirectRules.getRedirectTarget(nextRedirect);
		if (nextUrlRef != null)
		{
			nextUrl = urlLookup.apply(nextUrlRef);
		}
		return nextUrl;
	}
}
