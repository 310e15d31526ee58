package seo.spider.spider;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import uk.co.mivotor.seospider.api.API;

/**
 *  Forwards every event to the wrapped listener on the executor.
 */
public final class ExecutorSpiderListener implements id1442529552
{
	/**
	 * Events run in the order the executor runs them; a single-threaded executor keeps the order
	 * in which they were raised.
	 */
	private final ExecutorService	executor;
	private final id1442529552			listener;

	/**
	 * The executor argument is declared as id2105954258 but stored as an ExecutorService, so that
	 * type must be assignable to ExecutorService.
	 */
	public ExecutorSpiderListener(uk.co.mivotor.utils.utils.id2105954258 executor, id573624955 listener)
	{
		this.executor = executor;
		this.listener = listener;
	}

	/**
	 * Every method returns once the task is queued, so the caller never waits for the wrapped
	 * listener and never sees its exceptions.
	 */
	@Override
	public final void id1986286646(id1828583771 id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	/**
	 * Unlike the other events, this one is wrapped in id1813236583 with the argument 1 rather than
	 * being passed straight to the executor.
	 */
	@Override
	public final void id142006137()
	{
		executor.execute(new uk.co.mivotor.utils.utils.id1813236583(listener::id142006137, 1));
	}

	@Override
	public final void id185793919()
	{
		executor.execute(listener::id185793919);
	}

	@Override
	public final void id406866189()
	{
		executor.execute(listener::id406866189);
	}

	@Override
	public final void id1986286646(id1913536693 id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	@Override
	public final void id142006137(id1913536693 id)
	{
		executor.execute(() -> listener.id142006137(id));
	}

	/**
	 * The seed list is handed over as a reference, so changing it after this call can change what
	 * the listener later sees.
	 */
	@Override
	public final void id1986286646(API api, List<String> seedList)
	{
		executor.execute(() -> listener.id1986286646(api, seedList));
	}

	@Override
	public final void id()
	{
		executor.execute(listener::id);
	}

	@Override
	public final void id234677204()
	{
		executor.execute(listener::id234677204);
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.j.id1986286646 crawlEvent)
	{
		executor.execute(() -> listener.id1986286646(crawlEvent));
	}

	@Override
	public final void id1434253325()
	{
		executor.execute(listener::id1434253325);
	}

	@Override
	public final void id247932021()
	{
		executor.execute(listener::id247932021);
	}

	@Override
	public final void id1986286646(List<uk.co.mivotor.seospider.data.id995128248> selectedObjects,
		uk.co.mivotor.seospider.api.id995128248 event)
	{
		executor.execute(() -> listener.id1986286646(selectedObjects, event));
	}

	@Override
	public final void id1986286646(File crawlFile)
	{
		executor.execute(() -> listener.id1986286646(crawlFile));
	}

	@Override
	public final void id499292051()
	{
		executor.execute(listener::id499292051);
	}

	@Override
	public final void id142006137(File dir)
	{
		executor.execute(() -> listener.id142006137(dir));
	}

	@Override
	public final void id1491090013()
	{
		executor.execute(listener::id1491090013);
	}

	@Override
	public final void id1702790497()
	{
		executor.execute(listener::id1702790497);
	}

	@Override
	public final void id1986286646(id1116396846 saveEvent)
	{
		executor.execute(() -> listener.id1986286646(saveEvent));
	}

	@Override
	public final void id896187477()
	{
		executor.execute(listener::id896187477);
	}

	@Override
	public final void id945878610()
	{
		executor.execute(listener::id945878610);
	}

	@Override
	public final void id2017611188()
	{
		executor.execute(listener::id2017611188);
	}

	@Override
	public final void id1986286646(uk.co.mivotor.seospider.P.a.id234677204 id)
	{
		executor.execute(() -> listener.id1986286646(id));
	}

	@Override
	public final void id995128248()
	{
		executor.execute(listener::id995128248);
	}

	@Override
	public final void id284993349()
	{
		executor.execute(listener::id284993349);
	}
}
