/*
 * Idle state whose id762949364 call resets the spider's id1575041401(), installs a new
 * id1546695552 state, then calls id995128248 on id117210739(); id1575318163 does nothing.
 */
package seo.spider.spider;

public final class SpiderCrawlDiffIdleState extends id
{
	SpiderCrawlDiffIdleState(id615660173 spider)
	{
		super(spider, "SpiderCrawlDiffIdleState");
	}

	@Override
	public final void id762949364()
	{
		spider.id1575041401().id1434253325();
		spider.id1986286646(new id1546695552(spider));
		spider.id117210739().id995128248();
	}

	@Override
	public final void id1575318163()
	{
	}
}
