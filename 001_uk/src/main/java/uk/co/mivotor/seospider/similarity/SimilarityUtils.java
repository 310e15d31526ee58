/*
 * Static helpers for duplicate detection. computeMinHash turns page text into a MinHash byte
 * array. isEligible decides whether a link takes part, based on the only-indexable duplicate
 * setting and the owner's link store. findSimilarUrls walks a url list view and pairs the link
 * with each other url that has the same content type and is also eligible. It returns an empty
 * list when hash extraction is off or when the link itself is not eligible.
 */
package uk.co.mivotor.seospider.similarity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.codelibs.minhash.MinHash;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class SimilarityUtils
{
	private static final Logger log = LogManager.getLogger(SimilarityUtils.class);

	private SimilarityUtils()
	{
	}

	public static byte[] computeMinHash(String text, String address)
	{
		// Empty text or an IOException leaves this empty array, so callers get an empty array
		// rather than null.
		byte[] hash = new byte[] { };
		if (!text.isEmpty())
		{
			try
			{
				// Hashes are only comparable when they come from identical analyzer settings, so
				// these arguments must match for every hash that will be compared.
				final Analyzer analyzer = MinHash.createAnalyzer(2, 0, 128);
				hash = MinHash.calculate(analyzer, text);
			}
			catch (final IOException e)
			{
				log.warn("Could not calculate minHash for {}", address);
			}
		}

		return hash;
	}

	public static boolean isEligible(AbstractLink link)
	{
		// With only-indexable off every link is eligible; with it on, only links with no
		// non-indexable reason.
		final boolean similarityEnabled = link.getOwner().getConfig().getDuplicateConfig().isOnlyIndexableForDuplicates();

		// For example, with the flag on and a non-empty store entry for the link, the link is
		// excluded.
		if (similarityEnabled && !link.getOwner().getLinkStore().isEmpty(link))
		{
			return false;
		}

		return true;
	}

	public static boolean isSameAddress(AbstractLink self, AbstractLink other)
	{
		return other.getUrl().equals(self.getUrl());
	}

	public static List<DuplicateContentDetails> findSimilarUrls(AbstractLink self, UrlListView urlListView)
	{
		List<DuplicateContentDetails> result = new ArrayList<>();
		boolean runSimilarityCheck =
				self.getOwner().getConfig().getCrawlConfig().getExtractHashValue();
		// Because of short-circuiting, eligibility is not checked when hash extraction is off.
		if (!runSimilarityCheck || !isEligible(self))
		{
			return result;
		}

		// Skips the same address, other content types and ineligible links; every pair kept gets
		// 100 and the other url's indexability status.
		for (AbstractLink otherUrl : urlListView)
		{
			if (isSameAddress(self, otherUrl))
			{
				continue;
			}

			// Calls equals on the link's own content type, so that type must not be null.
			if (!(self.getContentType().equals(otherUrl.getContentType())))
			{
				continue;
			}

			if (!isEligible(otherUrl))
			{
				continue;
			}

			result.add(new DuplicateContentDetails(self.getUrl(), otherUrl.getUrl(),
					100, self.getOwner().getLinkStore().get(otherUrl)));
		}

		return result;
	}
}
