/*
 * Reads records one at a time from a stream reader over the given file and hands out their strings
 * through next(), one per call. Three flags are read from the config once, at construction. They
 * decide which extra strings from each record are queued after its main one, and whether the
 * record's links are copied into the result store. Callers loop on next() until it returns null,
 * then read getResultStore() and call close().
 */
package seo.spider.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.stream.XMLStreamException;

import uk.co.mivotor.seospider.data.id1887808913;
import uk.co.mivotor.seospider.data.HreflangRecord;
import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.z.a.id762949364;

public final class FileItemReader {

	private final uk.co.mivotor.utils.az.SitemapStreamReader reader;
	private final boolean storeOnDisk;
	private final boolean includeFeature;
	private final boolean includeOther;
	/**
	 * A first-in, first-out queue that next() drains before reading another record, so one record
	 * can feed several calls.
	 */
	private final List<String> pending;
	private final HreflangRecord resultStore;
	private final DataSource source;

	public FileItemReader(final File file, final DataSource source, final id762949364 storageConfig)
			throws FileNotFoundException {
		pending = new LinkedList<>();
		resultStore = new HreflangRecord();
		reader = new uk.co.mivotor.utils.az.SitemapStreamReader(new FileInputStream(file));
		storeOnDisk = storageConfig.id142006137().id247932021().id1546695552();
		includeFeature = storageConfig.id142006137().id247932021().id1777820263();
		includeOther = storageConfig.id142006137().id247932021().id1986286646();
		this.source = source;
	}

	/**
	 * Example: with storeOnDisk and includeFeature set, a record holding two feature entries gives
	 * three calls. The first call returns its main string, and the next two return the feature
	 * strings without touching the reader.
	 */
	public final String next() {
		if (pending.isEmpty()) {
			final Optional<uk.co.mivotor.utils.P.id945878610> result = reader.id1986286646();
			if (result.isPresent()) {
				final uk.co.mivotor.utils.P.id945878610 response = result.get();
				pending.add(response.id1986286646());
				addToResultStore(response);
				considerFeatureUrls(response);
				considerExtraUrls(response);
			}
		}
		// Null means the queue was empty and the reader had no record left.
		return pending.isEmpty() ? null : pending.remove(0);
	}

	public final HreflangRecord getResultStore() {
		return resultStore;
	}

	public final void close() throws IOException, XMLStreamException {
		reader.close();
	}

	private void considerFeatureUrls(final uk.co.mivotor.utils.P.id945878610 response) {
		// Feature strings need both flags set, while extra strings below depend on includeOther
		// alone.
		if (storeOnDisk && includeFeature) {
			final List<String> featureUrls = response.id234677204().stream()
					.map(feature -> feature.id142006137()).collect(Collectors.toList());
			pending.addAll(featureUrls);
		}
	}

	private void considerExtraUrls(final uk.co.mivotor.utils.P.id945878610 response) {
		if (includeOther) {
			final List<String> features = response.id().stream().map(other -> other.id1986286646())
					.collect(Collectors.toList());
			pending.addAll(features);
		}
	}
	private void addToResultStore(final uk.co.mivotor.utils.P.id945878610 response) {
		if (storeOnDisk) {
			// Records read from an INTERNET source are queued but never stored.
			if (source == DataSource.DISK) {
				final List<HreflangSitemapLink> features = response.id234677204().stream()
					.map(feature -> new id1887808913()
						.id1986286646(response.id1986286646())
                        .id142006137(feature.id142006137())
						.id(feature.id1986286646())
						.id1986286646())
					.collect(Collectors.toList());
				// Each record's links are stored under its main string.
				resultStore.id1986286646(response.id1986286646(), features);
			}
		}
	}

}
