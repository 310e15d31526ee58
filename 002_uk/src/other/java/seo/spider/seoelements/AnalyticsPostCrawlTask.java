package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.AnalyticsTab;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class AnalyticsPostCrawlTask extends uk.co.mivotor.seospider.I.id
{

	private seo.spider.results.UrlValidationError results;

	private final Map<String, uk.co.mivotor.seospider.data.AbstractLink> pagesByUrl;

	private final uk.co.mivotor.seospider.storage.EntryStore storage;

	private final id918812934 helper;

	private final Map<uk.co.mivotor.seospider.tables.EntryIterator, Consumer<uk.co.mivotor.seospider.urllist.UrlListView>> pendingActions;

	private AnalyticsTab owner;

	public AnalyticsPostCrawlTask(AnalyticsTab task)
	{
		super(task.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);

		owner = task;
		results = owner.id142006137_2.id406866189().id2017611188();
		pagesByUrl = results.id142006137();
		storage = results.id1491090013();
		helper = new id918812934(results);
		// once the urls have been checked, fire the completed listeners
		pendingActions = new LinkedHashMap<>();
		// LinkedHashMap keeps insertion order, so process() always works on the oldest pending
		// source; the constructor registers the storage iterator as its only source.
		pendingActions.put(storage.entryIterator(), uk.co.mivotor.seospider.urllist.UrlListView::id499292051);
	}

	@Override
	protected final boolean process()
	{
		boolean hasMoreUrls = false;
		Iterator<Map.Entry<uk.co.mivotor.seospider.tables.EntryIterator, Consumer<uk.co.mivotor.seospider.urllist.UrlListView>>> actionIterator;
		// Only the first pending entry is touched, and at most one URL is read per call; returning
		// true asks the caller to call again.
		if ((actionIterator = pendingActions.entrySet().iterator()).hasNext())
		{
			Map.Entry<uk.co.mivotor.seospider.tables.EntryIterator, Consumer<uk.co.mivotor.seospider.urllist.UrlListView>> action;
			uk.co.mivotor.seospider.tables.EntryIterator urls;
			hasMoreUrls = (urls = (action = actionIterator.next()).getKey()).hasNext();
			if (hasMoreUrls)
			{
				if (urls.hasNext())
				{
					String url;
					String httpUrl = "http://" + (url = urls.next().getKey());
					uk.co.mivotor.seospider.data.AbstractLink data;
					if ((data = pagesByUrl.get(httpUrl)) == null)
					{
						String httpsUrl = "https://" + url;
						data = pagesByUrl.get(httpsUrl);
					}

					if (data != null && data.id1970062486())
					{
						if (seo.spider.spider.CrawlLimits.isMaxValue(data))
						{
							owner.id185793919(AnalyticsTab.getPrimaryCategory).id1986286646(
									helper.id1986286646(data, AnalyticsTab::id185793919));
						}
					}

				}

				// Checked again after the read so that the completion step runs in the same call
				// that used up the last entry.
				hasMoreUrls = urls.hasNext();
				if (!hasMoreUrls)
				{
					// once all in this filter type are done, fire the completion action
					action.getValue().accept(owner.id185793919(AnalyticsTab.getPrimaryCategory));
					// then close it
					urls.id1986286646();
					// and then finally remove it from the list
					this.pendingActions.remove(urls);
				}

			}
			// are we done?
			hasMoreUrls = hasMoreUrls || actionIterator.hasNext();
		}
		// False only when no source is pending, or the last one has just finished with none queued
		// behind it.
		return hasMoreUrls;
	}

	@Override
	public final int getCount()
	{
		return storage.id185793919();
	}

	/**
	 * Runs id1986286646 on iterators still pending without firing their completion consumers.
	 */
	@Override
	public final void flush()
	{
		// close any remaining url sources
		pendingActions.forEach((urls, action) -> urls.id1986286646());
	}

	@Override
	public final String getTitle()
	{
		return SeoElementTab.ANALYTICS.id1986286646();
	}

	@Override
	public final String getDescription()
	{
		return SeoElementTab.ANALYTICS.getDevName();
	}

}
