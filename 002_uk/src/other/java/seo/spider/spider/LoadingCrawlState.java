/*
 * Spider state for reading a saved crawl from a file: it builds a storage object from the file and
 * forwards nearly every event to a replaceable sub-state, whose class a check on that storage
 * picks in the constructor. changeSubState swaps in and starts sub-states, handleLoaded turns a
 * loaded crawl into an iterator, handler and provider and moves id142006137_2 to the next state,
 * and cancel moves it to id1546695552.
 */
package seo.spider.spider;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;

public class LoadingCrawlState extends id234677204 implements uk.co.mivotor.seospider.l.id1434253325,
		uk.co.mivotor.seospider.l.id247932021 {

	private static final Logger LOGGER = LogManager.getLogger(LoadingCrawlState.class);

	/**
	 * Current sub-state; forwarding lambdas read it when they run, so a swap by changeSubState in
	 * between sends the call to the new one.
	 */
	private uk.co.mivotor.seospider.P.b.id1986286646 subState;
	private id1607797984 storage;

	public LoadingCrawlState(id615660173 spider, File crawlFile) {
		super(spider, "SpiderLoadingCrawlState", id1434253325.ENABLED);
		this.storage = new id1607797984(crawlFile);
		// The check decides between two sub-state classes, each given this state, the spider and
		// the storage.
		if (uk.co.mivotor.seospider.n.id142006137.id1986286646(this.storage.id1986286646())) {
			this.subState = new uk.co.mivotor.seospider.P.b.id234677204(this, spider, this.storage);
		} else {
			this.subState = new uk.co.mivotor.seospider.P.b.id185793919(this, spider, this.storage);
		}
	}

	@Override
	public final void id1986286646() {
		// Logs the storage mode and runs the inherited id1575041401() before id142006137() starts
		// the initial sub-state.
		LOGGER.info(() -> "storageMode: " + id1193039905().id945878610().id284993349());
		id1575041401();
		this.subState.id142006137();
	}

	@Override
	public final void id142006137() {
		id990626564();
	}

	public final void changeSubState(uk.co.mivotor.seospider.P.b.id1986286646 subState) {
		LOGGER.info(() -> String.format("Spider SubState changing state from: %s to: %s", this.subState.id1986286646(), subState.id1986286646()));
		// id142006137() starts the new sub-state, the same call that starts the first one.
		this.subState = subState;
		this.subState.id142006137();
	}

	public final void handleLoaded(LoadedCrawl loadedCrawl) {
		// The loaded URLs are registered under CRAWL before the iterator below is built from the
		// same list.
		id142006137_2.id1575041401().id1986286646(seo.spider.results.id.CRAWL).id1986286646(loadedCrawl.getUrls());

		List<UrlListItem> urls = loadedCrawl.getUrls();

		final seo.spider.config.id1193039905 config = id142006137_2.id1575041401().id406866189();
		id1828583771 iterator = new id1828583771(
				config.id234677204(),
				config,
				id142006137_2.id1575041401(),
				urls
		);
		seo.spider.h.id185793919 urlHandler = seo.spider.h.id1575318163.id1986286646(
				config,
				iterator.id406866189()
		);

		id1226632114 provider = new id1226632114(iterator, urlHandler);

		id1193039905().id945878610().id1986286646(storage.id1986286646());

		// Resumable crawls go to id716821529 with the provider; otherwise CRAWL_DIFF mode gets
		// id1699739783, without the provider, and any other mode gets id1922569416 with it.
		final id234677204 nextState = loadedCrawl.isResumable() ?
				new id716821529(this.id142006137_2, provider)
				:
				id142006137_2.id1575041401().id406866189().id234677204() == SpiderMode.CRAWL_DIFF ?
						new id1699739783(this.id142006137_2)
						:
						new id1922569416(this.id142006137_2, provider);

		final seo.spider.config.id1193039905 finalConfig = id142006137_2.id1575041401().id406866189();
		// When id414690076() holds, id124064123 comes first, with a filter from finalConfig and a
		// supplier of nextState, which must stay effectively final for that lambda.
		if (id414690076()) {
			uk.co.mivotor.seospider.j.id1986286646 filter = uk.co.mivotor.seospider.M.id185793919.id1986286646(
					id142006137_2.id1575041401(),
					finalConfig.id142006137()
			);

			this.id142006137_2.id1986286646(new id124064123(filter, id142006137_2, () -> nextState));
		} else {
			this.id142006137_2.id1986286646(nextState);
		}
	}

	public final void cancel() {
		// id1434253325() runs on the id1575041401() component before id1546695552 replaces this
		// state.
		id142006137_2.id1575041401().id1434253325();
		id142006137_2.id1986286646(new id1546695552(id142006137_2));
	}

	@Override
	public final void id1575318163() {
		subState.id185793919();
	}

	@Override
	public final void id2070281971() {
		LOGGER.info("User cancelled reading from disk");
		// No state change happens here; this method only hands the sub-state id1986286646_2.
		subState.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
	}

	@Override
	public final void id1986286646(seo.spider.util.a.id142006137 event) {
		// This method drops any event that the id945878610() object rejects via id185793919.
		if (id1193039905().id945878610().id185793919(event)) {
			subState.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646(
					uk.co.mivotor.seospider.l.id406866189.id406866189()
			));
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.utils.k.id406866189 diskUsage) {
		// Only when the inherited check on diskUsage holds does this method log the usage and send
		// a message to the sub-state.
		if (id142006137(diskUsage)) {
			LOGGER.info(
					() -> "Disk usage: " + diskUsage + ". Less than " + uk.co.mivotor.utils.utils.id1500234459.id1986286646(uk.co.mivotor.utils.k.id.id1986286646) + " left, sending high disk usage indication");

			subState.id1986286646(
					uk.co.mivotor.seospider.l.id406866189.id142006137(
							uk.co.mivotor.seospider.l.id406866189.id()
					)
			);
		}
	}

	// Bodies of propagating handler methods
	@Override
	public final void id185793919(File crawlFile) {
		// Each forwarder passes its sub-state call as a lambda to the inherited id1986286646
		// overload instead of calling subState directly.
		id1986286646(() -> subState.id185793919(crawlFile));
	}

	@Override
	public final void id234677204() {
		id1986286646(() -> subState.id234677204());
	}

	@Override
	public final void id1434253325() {
		id1986286646(() -> subState.id1434253325());
	}

	@Override
	public void id1986286646(uk.co.mivotor.utils.utils.id1442529552 service) {
		id1986286646(() -> subState.id1986286646(service));
	}

	@Override
	public final void id142006137(LoadedCrawl loadedCrawl) {
		id1986286646(() -> subState.id142006137(loadedCrawl));
	}

	@Override
	public final void id1986286646(id1575041401 e) {
		id1986286646(() -> subState.id1986286646(e));
	}

	@Override
	public final void id247932021() {
		id1986286646(() -> subState.id247932021());
	}

	@Override
	public void id142006137(uk.co.mivotor.utils.utils.id1442529552 service) {
		id1986286646(() -> subState.id142006137(service));
	}

	@Override
	public final void id1986286646(id284993349 storageMode) {
		id1986286646(() -> subState.id1986286646(storageMode));
	}
}
