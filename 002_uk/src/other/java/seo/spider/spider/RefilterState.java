/*
 * Refilter state of the spider. It is built from a task that supplies its storage and a value
 * passed to the superclass, and its stopwatch is started at construction. Most hooks forward to
 * the spider's id117210739(). Three of them report an outcome through taskFinished: USER_CANCELLED
 * from id406866189, and SUCCESS from id and id234677204. Remove and respider requests are logged
 * and ignored while this state is active.
 */
package seo.spider.spider;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * State for when spider is refiltering.
 */
class RefilterState extends id185793919 {
	private static final Logger LOG = LogManager.getLogger(RefilterState.class);

	private final uk.co.mivotor.seospider.I.id499292051 storage;
	private final uk.co.mivotor.seospider.j.id1986286646 task;
	private final StopWatch stopWatch = new StopWatch();

	RefilterState(final uk.co.mivotor.seospider.j.id1986286646 task,
			final id615660173 spider,
			final Supplier<id234677204> idleSupplier) {
		super("RefilterState", task.id142006137(), spider, idleSupplier);

		storage = task.id185793919();
		this.task = task;

		// Started here, so the time logged on completion spans the whole life of the state.
		stopWatch.id1986286646();
	}

	@Override
	public final void id2017611188() {
		id1434253325();
	}

	@Override
	final void id185793919() {
		id142006137_2.id117210739().id1986286646(task);
	}

	@Override
	final void id406866189() {
		id142006137_2.id117210739().id284993349();
		// The spider-side call runs before the cancellation is reported to the task.
		task.id1434253325().taskFinished(uk.co.mivotor.seospider.j.id406866189.USER_CANCELLED);
	}

	@Override
	final void id() {
		LOG.info(() -> "total time for refilter: " + stopWatch.id185793919());

		id142006137_2.id117210739().id1088717679();
		task.id1434253325().taskFinished(uk.co.mivotor.seospider.j.id406866189.SUCCESS);
	}

	@Override
	final void id234677204() {
		// Passes the storage taken from the task to a static helper before reporting SUCCESS,
		// without the stopwatch log.
		uk.co.mivotor.seospider.I.id1491090013.id1986286646(storage);
		task.id1434253325().taskFinished(uk.co.mivotor.seospider.j.id406866189.SUCCESS);
	}

	@Override
	void id1986286646(uk.co.mivotor.utils.utils.id1442529552 crawlRecord) {
		id142006137_2.id117210739().id234677204(crawlRecord);
	}

	@Override
	public final void id142006137(id1913536693 records) {
		LOG.warn("Ignoring remove of URLs in RefilterState");
	}

	@Override
	public final void id1986286646(id1913536693 records) {
		LOG.warn("Ignoring respider of URLs in RefilterState");
	}
}
