/*
 * Spider state that runs crawl diff generation by delegating to an inner state object, which is
 * swapped through id1986286646(id1491090013) as the work moves on. Starting builds the first inner
 * state from the spider and the diff source. A ClassNotFoundException or IOException during that
 * start is logged and reported as a LoadFailureData, and the spider is returned to a fresh
 * id1546695552 state. Monitor and disk checks forward events into the current inner state.
 * id1434253325 reports the crawl name and moves the spider to SpiderCrawlDiffIdleState.
 */
package seo.spider.spider;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpiderDiffGenState extends id234677204 implements uk.co.mivotor.seospider.P.a.id1702790497
{
	private static final Logger	logger				=
		LogManager.getLogger(SpiderDiffGenState.class);
	/**
	 * This field is null until id1986286646() succeeds, and every other method here reads it, so
	 * that call must come first.
	 */
	private uk.co.mivotor.seospider.P.a.id1986286646				state;
	private final uk.co.mivotor.seospider.P.a.id234677204	diffSource;

	public SpiderDiffGenState(id615660173 spider, uk.co.mivotor.seospider.P.a.id234677204 diffSource)
	{
		super(spider, "SpiderDiffGenState", id1434253325.ENABLED);
		this.diffSource = diffSource;
	}

	@Override
	public final void id1986286646()
	{
		try
		{
			this.state = new uk.co.mivotor.seospider.P.a.id499292051(this, spider,
				spider.id1801461608().id406866189(), diffSource);
			// This runs after the inner state is built but before the state is started.
			id1575041401();
			state.id142006137();
		}
		catch (ClassNotFoundException | IOException ex)
		{
			logger.warn(() -> "Crawl diff generation failed " + ex, ex);
			// No software version is passed, so the message holds only the exception text, without
			// a version header.
			final LoadFailureData data = new LoadFailureData(null, ex);
			spider.id117210739().id142006137(data);
			id247932021();
		}
	}

	@Override
	public final void id142006137()
	{
		id990626564();
	}

	@Override
	public final void id575491747()
	{
		state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
	}

	@Override
	public final void id1986286646(seo.spider.util.a.id142006137 monitor)
	{
		// An event reaches the inner state only when the crawl results' check on this monitor
		// returns true.
		if (spider.id1575041401().id1986286646(seo.spider.results.id.CRAWL).id945878610()
			.id185793919(monitor))
		{
			state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646(
				uk.co.mivotor.seospider.l.id406866189.id406866189()));
		}
	}

	@Override
	public final void id1986286646(uk.co.mivotor.utils.k.id406866189 disk)
	{
		if (id142006137(disk))
		{
			logger.info(() -> "Disk usage: " + disk + ". Less than "
				+ uk.co.mivotor.utils.utils.id1500234459.id1986286646(uk.co.mivotor.utils.k.id.id1986286646)
				+ " left, sending high disk usage indication");
			state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id142006137(
				uk.co.mivotor.seospider.l.id406866189.id()));
		}
	}

	@Override
	public void id()
	{
		id1986286646(state::id);
	}

	@Override
	public final void id1986286646(LoadFailureData data)
	{
		id1986286646(() -> {
			state.id1986286646(data);
		});
	}

	@Override
	public void id234677204()
	{
		id1986286646(state::id234677204);
	}

	@Override
	public void id1986286646(uk.co.mivotor.utils.utils.id1442529552 listener)
	{
		id1986286646(() -> {
			state.id1986286646(listener);
		});
	}

	/**
	 * The transition is logged, and then the new state is started. No further call is made on the
	 * old state.
	 */
	public final void id1986286646(uk.co.mivotor.seospider.P.a.id1491090013 state)
	{
		logger.info(() -> "DiffGen changing state from: " + this.state.id1986286646()
			+ " to: " + state.id1986286646());
		this.state = state;
		this.state.id142006137();
	}

	public final void id1434253325()
	{
		final String name = spider.id1575041401().id1986286646(seo.spider.results.id.CRAWL).id234677204();
		spider.id117210739().id142006137(name);
		spider.id1986286646(new SpiderCrawlDiffIdleState(spider));
	}

	public final void id247932021()
	{
		spider.id1575041401().id1434253325();
		spider.id1986286646(new id1546695552(spider));
	}
}
