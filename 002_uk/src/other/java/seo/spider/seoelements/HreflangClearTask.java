/*
 * Clear task that calls id1986286646 on the context's id406866189 entry and then its id499292051
 * entry, and reports its name as "HreflangCrawlAnalysisClearTask".
 */
package seo.spider.seoelements;

final class HreflangClearTask
    extends uk.co.mivotor.seospider.I.id142006137
{
    private id558649308 context;

    HreflangClearTask(id558649308 context) {
        super();
        this.context = context;
    }

    @Override
    public final void id1986286646() {
        context
            .id185793919(id558649308.id406866189).id1986286646();
        context
            .id185793919(id558649308.id499292051).id1986286646();
    }

    @Override
    public final String id142006137() {
        return "HreflangCrawlAnalysisClearTask";
    }

}
