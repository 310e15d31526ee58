package uk.co.mivotor.seospider.scheduler.c;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id1426977862;
import seo.spider.ui.f.id1575041401;
import seo.spider.ui.id1102471842;
import seo.spider.ui.id42875753;

public final class SchedulerElements
{
    private final List<seo.spider.seoelements.id> elements;
    private final id42875753 uiOwner;

    public SchedulerElements(
            final List<seo.spider.seoelements.id> elements,
            final id42875753 uiOwner
    )
    {
        this.elements = elements;
        this.uiOwner = uiOwner;
    }

    public final List<seo.spider.seoelements.id> getElements()
    {
        return this.elements;
    }

    public final List<uk.co.mivotor.seospider.e.b.id762949364> getFilterEntries(final SpiderConfigPersistableState persistableState)
    {
        // Built as a raw list of filter entries: one entry per filter key of each element, paired
        // with that element's key type.
        final ArrayList result = new ArrayList();

        for(seo.spider.seoelements.id element : this.elements)
        {
            Iterator iterator = element.id2017611188().id1986286646(persistableState).iterator();

            while(iterator.hasNext())
            {
                final SeoElementFilterKey key = (SeoElementFilterKey)iterator.next();
                // Elements whose key type is PARITY add nothing, though their keys are still
                // iterated; the result can be empty when every element is PARITY or has no keys.
                if(element.id2017611188() != id1426977862.PARITY)
                {
                    result.add(new uk.co.mivotor.seospider.e.b.id762949364(element.id2017611188(), key));
                }
            }
        }

        return result;
    }

    public final List<id142006137> getCrawlItems()
    {
        // Without a persisted state, crawl items come from the live UI owner, cast to
        // id1102471842; this fails at runtime if the owner is not of that type.
        return id142006137.id1986286646(id1575041401.id1986286646((id1102471842)this.uiOwner, seo.spider.results.id.CRAWL).id142006137());
    }

    public final List<id142006137> getCrawlItems(final SpiderConfigPersistableState persistableState)
    {
        // Same as the no-argument form, but items are read against the given persisted state
        // rather than the live UI.
        return id142006137.id1986286646(seo.spider.ui.f.id247932021.id1986286646((id1102471842)this.uiOwner, persistableState, seo.spider.results.id.CRAWL).id185793919());
    }
}
