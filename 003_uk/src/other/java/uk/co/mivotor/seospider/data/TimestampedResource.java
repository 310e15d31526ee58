package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSession;

/**
 * Loads AmpResult items by reading each one through FlaggedDataReader and then reading a long
 * timestamp that follows it in the stream. The items need no post-processing.
 */
final class TimestampedResource extends ResultLoaderBase {

	TimestampedResource(ObjectInputStream in, SpiderConfig config, CrawlSession results, long length) {
		super(in, config, results, length);
	}

	@Override
	final void postProcess(AmpResult item) {
		// nothing to initialize
	}

	@Override
	final AmpResult readResult(ObjectInputStream in) throws IOException, ClassNotFoundException {
		FlaggedDataReader itemProducer = new FlaggedDataReader(in, config, results, length);
		final AmpResult item = itemProducer.get();
		// The timestamp comes after the item's own data, so the writer must put it in the same
		// place.
		item.timestamp = in.readLong();
		return item;
	}
}
