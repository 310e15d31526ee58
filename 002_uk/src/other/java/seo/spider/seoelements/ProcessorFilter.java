/*
 * Filter rule whose match depends only on a static ResponseChecks test of the link. The wrapped
 * processor is used only to supply the key, which is its legacy JavaScript key.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

public final class ProcessorFilter implements FilterRule
{
    private AbstractPageSpeedFilter processor;

    public ProcessorFilter(AbstractPageSpeedFilter processor)
    {
        this.processor = processor;
    }

    @Override
    public final boolean matches(uk.co.mivotor.seospider.data.AbstractLink url)
    {
        return seo.spider.spider.ResponseChecks.id247932021(url);
    }

    @Override
    public final SeoElementFilterKey getKey()
    {
        return processor.getLegacyJavascriptKey();
    }
}
