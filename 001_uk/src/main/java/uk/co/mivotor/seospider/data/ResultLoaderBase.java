package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.upgrade.LinkPredicates;
import uk.co.mivotor.utils.serialisation.ListSerialiser;
import uk.co.mivotor.utils.serialisation.Serialisers;

/**
 * Base class for streamed record readers
 */
abstract class ResultLoaderBase implements ThrowingSupplier {

	/**
	 * Shared by every call; its read position is the only state carried from one get to the next.
	 */
	private final ObjectInputStream stream;
	final SpiderConfig config;
	final CrawlSession results;
	final long recordId;

	ResultLoaderBase(final ObjectInputStream stream, final SpiderConfig config, final CrawlSession crawlResult, final long recordId) {
		this.stream = stream;
		this.config = config;
		this.results = crawlResult;
		this.recordId = recordId;
	}

	/**
	 * Each call reads one record from the shared stream and then post-processes it, so calls must
	 * follow the order in which records were written.
	 */
	@Override
	public final AmpResult get() throws IOException, ClassNotFoundException {
		final AmpResult url = readResult(stream);
		// postProcess sees the record only after every field is read, so it may use any of them.
		postProcess(url);
		return url;
	}

	/**
	 * Must consume exactly one record's bytes, or the next get starts partway through a record.
	 */
	abstract AmpResult readResult(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException;

	/**
	 * Runs after readResult has finished reading the fields and before the record is returned.
	 */
	abstract void postProcess(AmpResult url);

	/**
	 * Derives the flags from outbound link entries that must already be set; isCanonicalised also
	 * uses getAltText.
	 */
	static void applyFlags(final AmpResult url) {
		// The three flags depend only on the outbound links and the URL, not on each other, so
		// their order is free.
		url.isRedirect = LinkPredicates.isRedirect(url.outboundLinkEntries);
		url.isSelfRefMetaRefresh = LinkPredicates.isSelfRefMetaRefresh(url.outboundLinkEntries);
		url.isCanonicalised = LinkPredicates.isCanonicalised(url.outboundLinkEntries, url.getUrl());
	}

	/**
	 * A null list read from the stream gives null, not an empty list; every string becomes a
	 * Heading with source TEXT.
	 */
	static List<Heading> readHeadings(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
		// The result is always an ArrayList, so callers may change it; headings keep the order
		// they had in the stream.
		return Optional.ofNullable(ListSerialiser.readList(objectInputStream, Serialisers.stringUnserialiser()))
				.map(headings -> headings.stream().map(heading -> new Heading(heading, Heading.HeadingSource.TEXT)).collect(Collectors.toCollection(ArrayList::new)))
				.orElse(null);
	}

}
