/*
 * Passes both spider callbacks through to the wrapped listener until disable is called. After
 * that, every later callback is dropped without any trace.
 */
package seo.spider.spider;

public final class GatedSpiderListener implements id1885630128 {

    private id1885630128 delegate;
    private boolean enabled;

    public GatedSpiderListener(id573624955 delegate) {
        this.delegate = delegate;
        enabled = true;
    }

    @Override
    public final void id1986286646(
            uk.co.mivotor.seospider.data.id1226632114 spiderConfig, seo.spider.h.id234677204 spiderTask,
            id1088717679 spiderResult) {
        if (enabled) {
            delegate.id1986286646(spiderConfig, spiderTask, spiderResult);
        }
    }

    @Override
    public final void id1986286646(uk.co.mivotor.seospider.data.id1226632114 spiderConfig,
            seo.spider.h.id234677204 spiderTask) {
        if (enabled) {
            delegate.id1986286646(spiderConfig, spiderTask);
        }
    }

    /**
     * This is one-way: no method sets enabled back to true, and a new instance starts enabled.
     */
    public final void disable() {
        enabled = false;
    }
}
