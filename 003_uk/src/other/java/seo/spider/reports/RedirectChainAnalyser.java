package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;

/**
 * RedirectChainAnalyser is responsible for following (analysing) redirection chains across SpiderURLs.
 * <p>
 * It uses the provided {@code ChainColumnSource} and URL lookup function to resolve final
 * statuses, addresses, indexabilities and follows redirection chains.
 */
public class RedirectChainAnalyser {
	private static final Logger LOG = LogManager.getLogger(RedirectChainAnalyser.class);

	final ChainColumnSource linkResolver;
	private final Function<String, AbstractCacheableData> urlLookup;

	public RedirectChainAnalyser(
			final ChainColumnSource linkResolver,
			final Function<String, AbstractCacheableData> urlLookup
	) {
		this.linkResolver = linkResolver;
		this.urlLookup = urlLookup;
	}

	/**
	 * Builds a redirection chain report for the given {@code url}.
	 * <p>
	 * The method iteratively follows the chain of redirections, counts the number of redirects, detects loops, and
	 * gathers the status codes, messages, and indexability along the chain. It also handles cases where the chain
	 * may end at an address without a {@code SpiderURL}.
	 *
	 * @param url The URL to start the redirection chain analysis from.
	 * @return A {@code RedirectChain} object containing redirection details.
	 */
	public final RedirectChain buildRedirectChain(
			final AbstractCacheableData url
	) {
		// Seeded with the start URL so that a chain leading back to it is seen as a loop.
		final Set<String> seenUrls = new HashSet<>();
		seenUrls.add(url.getUrl());

		final List<String> indexable = new ArrayList<>();
		// The start URL is the target unless the chain moves on. Each hop replaces it, so the last
		// URL reached (or a placeholder) is the final target.
		AbstractCacheableData target = resolveMissingTarget(url);
		AbstractCacheableData nextUrl = lookupNext(url);

		boolean isLoop = false;

		List<Object> urlData = new LinkedList<>();

		RedirectCounts counts = new RedirectCounts(this);
		counts.record(url);

		// Becomes true once the start URL or any hop is a redirect or has an empty status.
		boolean includeInstances = StatusCodes.isRedirectOrEmpty(url);
		while (nextUrl != null) {
			target = resolveMissingTarget(nextUrl);
			isLoop = !seenUrls.add(nextUrl.getUrl());

			includeInstances = includeInstances || StatusCodes.isRedirectOrEmpty(nextUrl);

			// The repeated URL is neither counted nor given hop columns. Only the loop message is
			// added.
			if (isLoop) {
				isLoop = true;
				urlData.add(Messages.get("report.chains_reports.loop_detected"));
				break;
			}
			counts.record(nextUrl);
			// Each hop adds five values in this order, placed after the fixed columns.
			urlData.add(nextUrl.getMimeType());
			urlData.add(nextUrl.getStatusCode());
			urlData.add(nextUrl.getStatusMessage());
			urlData.add(linkResolver.getFinalStatus(nextUrl));
			final String indexability = linkResolver.getFinalIndexability(nextUrl);
			urlData.add(indexability);
			indexable.add(indexability);
			nextUrl = lookupNext(nextUrl);
		}
		LOG.debug(() -> "Completed for url: " + url.getUrl() + ", redirectCounts: " + counts);

		final List<Object> chainData = new LinkedList<>();
		chainData.add(counts.getDominantType());
		chainData.add(counts.getTotal());
		chainData.add(isLoop);
		// This column exists only in loop mode, so the header must follow the same rule.
		if (linkResolver.isLoop()) {
			chainData.add(includeInstances);
		}
		// start row
		chainData.add(url.getUrl());
		// final target
		chainData.add(target.getUrl());
		final String indexabilitySource = target.getContext().getIndexabilitySource().getFinalIndexability(target);
		chainData.add(Indexability.getIndexabilityLabel(indexabilitySource));
		chainData.add(indexabilitySource);
		chainData.add(target.getMimeType());
		// blank status code for roboted targets
		chainData.add(StatusCodes.isRoboted(target) ? "" : target.getStatusCode());
		chainData.add(target.getStatusMessage());
		chainData.add(url.getMimeType());
		chainData.add(url.getStatusCode());
		chainData.add(url.getStatusMessage());
		chainData.add(linkResolver.getFinalStatus(url));
		final String finalIndexability = linkResolver.getFinalIndexability(url);
		chainData.add(finalIndexability);
		// Hop indexabilities come first and the start URL's is added last.
		indexable.add(finalIndexability);
		chainData.addAll(urlData);

		return new RedirectChain(indexable, counts.getTotal(), isLoop, chainData, target.getStatusCode(), target.getStatusMessage());
	}

	/**
	 * If there is no next URL to look up but a final address is known, returns a placeholder for that address,
	 * else the given URL itself.
	 */
	private AbstractCacheableData resolveMissingTarget(final AbstractCacheableData url) {
		// When the chain has a final address but no record can be looked up for it, an in-memory
		// record for that address stands in.
		AbstractCacheableData target = url;
		final AbstractCacheableData urlLookup = lookupNext(url);
		if (urlLookup == null) {
			String finalUrlAddress = linkResolver.getFinalAddress(url);
			if (finalUrlAddress != null) {
				target = new MemorySpiderURL(finalUrlAddress, url.getContext());
				((MemorySpiderURL) target).setRedirectTarget(-1);
			}
		}
		return target;
	}

	/**
	 * Returns null when there is no final address or the lookup finds nothing. Either way the
	 * chain ends there.
	 */
	private AbstractCacheableData lookupNext(final AbstractCacheableData url) {
		AbstractCacheableData nextUrl = null;
		String finalAddress = linkResolver.getFinalAddress(url);
		if (finalAddress != null) {
			nextUrl = urlLookup.apply(finalAddress);
		}
		return nextUrl;
	}

}
