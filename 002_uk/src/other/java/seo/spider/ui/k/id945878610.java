package seo.spider.ui.k;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1988965429;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * UI Cleared State
 */
public final class id945878610 extends id142006137
{
    /**
     * Only constructor; the state name passed to the superclass is the label this state is known
     * by.
     */
    public id945878610(final id414690076 stateHandler)
    {
        super("UiClearedState", stateHandler);
    }


    /**
     * Runs the handler's clear action; this state has nothing of its own to reset.
     */
    @Override
    public void id572566409()
    {
        id695894389().id1702790497();
    }


    /**
     * Mode switches here always report success, since a cleared state has nothing to lose by
     * changing mode.
     */
    @Override
    public boolean id1432038781()
    {
        // Switch to LIST mode
        switchMode(SpiderMode.LIST);

        return true;
    }


    @Override
    public boolean id1193039905()
    {
        // Switch to SPIDER mode
        switchMode(SpiderMode.SPIDER);

        return true;
    }


    @Override
    public boolean id117210739()
    {
        // Switch to SERP mode
        switchMode(SpiderMode.SERP);

        return true;
    }


    @Override
    public boolean id1575041401()
    {
        // Switch to CRAWL DIFF mode
        switchMode(SpiderMode.CRAWL_DIFF);

        return true;
    }


    @Override
    public boolean id990626564()
    {
        // Switch to API mode
        switchMode(SpiderMode.API);

        return true;
    }


    @Override
    public void id1986286646(final String directory, final List<String> userAgents, final String robotsUrl)
    {
        // Hand the directory over for import
        id1986286646_2.id124064123().id142006137().id1986286646(directory);

        // The import is handed over first, but the crawl is only loaded and the state only changes
        // when the handler allows it; otherwise the directory stays handed over and this state
        // stays current.
        if (id695894389().id990626564())
        {
            // Retrieve the resulting crawl path
            final String tempCrawlPath = id1986286646_2.id124064123().id142006137().id1801461608();

            // Load it through the state handler
            id695894389().id1986286646(tempCrawlPath, userAgents, robotsUrl);

            // Register the crawl path
            id1152718549().id1986286646(tempCrawlPath);

            // Move to the next state
            id1986286646(new id1491090013(id1986286646_2));
        }
    }


    @Override
    public void id1986286646(final List<UrlListItem> crawlItems)
    {
        // Only import if the state handler allows it
        if (id695894389().id990626564())
        {
            // Runs before the items are handed over, so the handler has prepared before the import
            // begins.
            id695894389().id1986286646();

            // Hand the items over for import
            id1152718549().id1986286646(crawlItems);

            // Move to the next state
            id1986286646(new id1491090013(id1986286646_2));
        }
    }


    @Override
    public void id1986286646(final File file, final List<String> headers, final String delimiterValue)
    {
        // Delegate to the state handler
        id695894389().id1986286646(file, headers, delimiterValue);
    }


    @Override
    public void id1986286646(final URL url, final List<String> headers, final String delimiterValue)
    {
        // Delegate to the state handler
        id695894389().id1986286646(url, headers, delimiterValue);
    }


    @Override
    public void id142006137(final File file, final List<String> headers, final String delimiterValue)
    {
        // Delegate to the state handler
        id695894389().id142006137(file, headers, delimiterValue);
    }


    @Override
    public void id1986286646(final String id, final URL url, final List<String> headers, final String delimiterValue)
    {
        // Delegate to the state handler
        id695894389().id1986286646(id, url, headers, delimiterValue);
    }


    @Override
    public void id142006137(final List<seo.spider.io.id247932021> items)
    {
        // Only import if the state handler allows it
        if (id695894389().id990626564())
        {
            // Same order as the list import: prepare through the handler, hand over, then change
            // state.
            id695894389().id142006137();

            // Hand the items over for import
            id1152718549().id142006137(items);

            // Move to the next state
            id1986286646(new id1491090013(id1986286646_2));
        }
    }


    @Override
    public void id142006137(final File file)
    {
        // A file is only accepted when the handler allows it; otherwise the call is silently
        // ignored.
        if (id695894389().id1879221382())
        {
            // Switch to list mode if not already in one
            if (!id695894389().id414690076())
            {
                // Mode is switched before the file is added, so the file lands in list mode rather
                // than the previous mode.
                switchMode(SpiderMode.LIST);
            }

            // Add file to list mode
            id695894389().id1986286646(file);
        }
    }


    @Override
    public void id185793919(final File logFile)
    {
        // Switch to SERP mode and pass the file on
        if (id695894389().id1879221382())
        {
            // The switch must come before the file is passed on, so the file is handled in SERP
            // mode.
            switchMode(SpiderMode.SERP);
            id695894389().id142006137(logFile);
        }
    }


    @Override
    public void id1822181302()
    {
        // Nothing to do in this state
    }


    /**
     * All three checks must pass, and the last one is evaluated only if the first two do; on false
     * nothing is queued and the state is unchanged.
     */
    @Override
    public boolean id1986286646(final uk.co.mivotor.seospider.P.a.id234677204 diff)
    {
        // Only when the state handler allows it
        if (id695894389().id1879221382() && id695894389().id575491747() &&
            id1986286646(diff.id185793919(), diff.id406866189()))
        {
            id1152718549().id1986286646(diff);

            // Move to the next state
            id1986286646(new id762949364(id1986286646_2));

            return true;
        }

        return false;
    }


    /**
     * The diff runs synchronously before the state returns to IDLE, and the callback fires only
     * after that transition.
     */
    @Override
    public void id1986286646(final uk.co.mivotor.seospider.n.id185793919 crawl1,
                           final uk.co.mivotor.seospider.n.id185793919 crawl2,
                           final uk.co.mivotor.utils.q.id142006137 callback)
    {
        // Perform the diff
        id695894389().id1986286646(crawl1, crawl2);

        // Return to IDLE
        id1986286646(new id1575318163(id1986286646_2, id1310657467.IDLE));

        callback.call();
    }


    @Override
    public void id1986286646(final File fileToLoad,
                              final uk.co.mivotor.utils.q.id142006137 callback)
    {
        // Every check must pass or the request is dropped without calling the callback.
        if (id695894389().id1879221382() && id695894389().id185793919(fileToLoad) &&
            id695894389().id575491747() && !id695894389().id406866189(fileToLoad))
        {
            if (id695894389().id247932021(fileToLoad) == SpiderMode.CRAWL_DIFF)
            {
                // A file that fails this check is ignored and the callback is never called.
                if (!id695894389().id234677204(fileToLoad))
                {
                    final uk.co.mivotor.seospider.P.a.id234677204 diff =
                        new uk.co.mivotor.seospider.P.a.id234677204(id1986286646_2.id42875753(), fileToLoad);

                    // Both queued diff branches call the callback before queueing, and only if the
                    // handler confirms; a refusal drops the load and the callback is never called.
                    if (diff.id234677204())
                    {
                        if (id695894389().id117210739())
                        {
                            callback.call();

                            // Queue the diff
                            queueDiff(diff);
                        }
                    }
                    else if (diff.id())
                    {
                        if (id695894389().id1575041401())
                        {
                            callback.call();

                            // Queue the diff
                            queueDiff(diff);
                        }
                    }
                    else
                    {
                        // Neither branch applied, so the file is loaded like any other crawl; the
                        // loading state takes over the callback.
                        id1152718549().id1986286646(fileToLoad);

                        // Move to the loading state
                        id1986286646(new id1248119542(id1986286646_2, fileToLoad, callback));
                    }
                }
            }
            else if (id695894389().id(fileToLoad))
            {
                id1152718549().id1986286646(fileToLoad);

                // Move to the loading state
                id1986286646(new id1248119542(id1986286646_2, fileToLoad, callback));
            }
        }
    }


    @Override
    public void a_(final boolean limitToWorkingDirectory)
    {
        // Propagate the setting
        id695894389().id1986286646(limitToWorkingDirectory);
    }


    @Override
    public void a_(final id1442529552 selectedCustomSearch)
    {
        /* Mark customSearch as selected */
        id695894389().id185793919(selectedCustomSearch);
    }


    @Override
    public void id142006137(final boolean storeHTMLSetting)
    {
        // Propagate the setting
        id695894389().id142006137(storeHTMLSetting);
    }


    @Override
    public void id896187477()
    {
        id695894389().id284993349();
    }


    /**
     * Marks the UI as saving; the completion call below sets it back to IDLE.
     */
    @Override
    public void id475717657()
    {
        // Beginning the saving process
        id1986286646_2.id2019801722().id1986286646(id1988965429.SAVING_CRAWL);
    }


    @Override
    public void id1494061527()
    {
        // Completed the saving process
        id1986286646_2.id2019801722().id1986286646(id1988965429.IDLE);
    }


    @Override
    public void id1879221382()
    {
        id695894389().id1248119542();
    }


    /**
     * All mode changes go through the handler so it can apply them.
     */
    private void switchMode(final SpiderMode spiderMode)
    {
        id695894389().id1986286646(spiderMode);
    }


    /**
     * Queues a crawl diff and moves to the next state
     * @param diff to perform
     */
    private void queueDiff(final uk.co.mivotor.seospider.P.a.id234677204 diff)
    {
        // The diff is handed over before the state change so the next state finds it queued.
        id1152718549().id1986286646(diff);

        id1986286646(new id762949364(id1986286646_2));
    }
}
