/*
 * Runs crawl saves in the background. save reports a "Saving" progress and submits a
 * ZipCrawlFileTask, built from this saver and the stream, to a single-thread executor, so saves
 * run one at a time in submission order. cancel interrupts only the most recently submitted save.
 */
package uk.co.mivotor.seospider.crawlfile;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;

import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

public final class DbFileSaver
	implements Cancellable
{
	final String name;
	final Consumer<Progress> progressListener;
	final TaskCallback crawlData;

	/**
	 * Starts as an already-completed future, so calling cancel before any save does nothing
	 * instead of failing on null.
	 */
	private Future<Void> saveFuture = ConcurrentUtils.constantFuture(null);
	private ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DbSeoSpiderFileWriter"));

	public DbFileSaver(String name, Consumer<Progress> progressListener, TaskCallback crawlData)
	{
		this.name = name;
		this.progressListener = progressListener;
		this.crawlData = crawlData;
	}

	public final void save(OutputStream os)
	{
		progressListener.accept(new Progress("Saving"));
		saveFuture = executor.submit(new ZipCrawlFileTask(this, os));
	}

	@Override
	public final void cancel()
	{
		saveFuture.cancel(true);
	}
}
