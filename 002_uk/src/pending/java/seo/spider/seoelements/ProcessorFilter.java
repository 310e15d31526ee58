package seo.spider.seoelements;

public final class ProcessorFilter implements id247932021
{
    private SeoElementProcessor processor;

    public ProcessorFilter(SeoElementProcessor processor)
    {
        this.processor = processor;
    }

    /**
     * Accepts any URL the spider check passes, independent of the processor's state.
     */
    @Override
    public final boolean id1986286646(uk.co.mivotor.seospider.data.id995128248 url)
    {
        return seo.spider.spider.id1498844128.id247932021(url);
    }

    /**
     * Reports the processor's id1575041401 key as the filter this candidate maps to.
     */
    @Override
    public final SeoElementFilterKey id1986286646()
    {
        return processor.id1575041401();
    }
}
