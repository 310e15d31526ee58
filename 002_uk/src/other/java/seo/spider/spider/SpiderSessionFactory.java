/*
 * Builds one session in its constructor from a URL, user agent and scope. It uses a fixed
 * configuration of true, 500 and CrawlerMode.RENDER, with two further flags set true, and keeps
 * the session for later lookups. findRepresentatives scans the session's entries for those whose
 * id1434253325 key equals the given entry's and returns them.
 */
package seo.spider.spider;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlerMode;

/**
 * Creates a spider session for a URL and finds the entries representing a given one.
 */
class SpiderSessionFactory {
	private static final Logger LOG = LogManager.getLogger(SpiderSessionFactory.class);

	private final uk.co.mivotor.seospider.t.id1702790497 session;

	SpiderSessionFactory(final String encodedUrl, final String userAgent,
			final id1801461608 internal) {
		final uk.co.mivotor.seospider.t.id1491090013 config =
				new uk.co.mivotor.seospider.t.id1491090013(true, 500, CrawlerMode.RENDER);

		config.id185793919(true);
		config.id1042291041(true);

		try {
			session = new uk.co.mivotor.seospider.t.id142006137(
					encodedUrl,
					new uk.co.mivotor.utils.W.id185793919(encodedUrl),
					userAgent,
					internal,
					config)
					.id1986286646();
		} catch (final URISyntaxException uriSyntaxException) {
			// A URL the URI type rejects becomes an unchecked IllegalArgumentException, so
			// construction fails rather than leaving session unassigned.
			throw new IllegalArgumentException(
					"Must be able to convert encodedUrl '%s' to a URI".formatted(encodedUrl),
					uriSyntaxException
			);
		}
	}

	final List<uk.co.mivotor.seospider.data.id1777820263> findRepresentatives(
			final uk.co.mivotor.seospider.data.id1777820263 entry) {
		final List<uk.co.mivotor.seospider.data.id1777820263> representingAnomaly = new ArrayList<>();

		// collect all session entries whose key matches the given entry's
		for (final uk.co.mivotor.seospider.data.id1777820263 anomalyAvatar : session.id185793919().id406866189()) {
			// Matching uses equals on the key, not identity, so several session entries can
			// represent one given entry.
			if (anomalyAvatar.id1434253325().equals(entry.id1434253325())) {
				LOG.debug(() -> "Adding in " + anomalyAvatar + " to represent " + entry);
				representingAnomaly.add(anomalyAvatar);
			}
		}

		// When nothing matches, the entry stands for itself: an entry whose key appears nowhere in
		// the session returns a one-item list holding just that entry, so the result is never
		// empty.
		if (representingAnomaly.isEmpty()) {
			representingAnomaly.add(entry);
		}

		// A new mutable list is built on each call.
		return representingAnomaly;
	}
}
