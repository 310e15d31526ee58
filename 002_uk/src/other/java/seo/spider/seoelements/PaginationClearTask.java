/*
 * A task that, when run, calls id1986286646 on the owner entries selected by id1887808913.id and
 * then id1887808913.id406866189, and names itself PaginationCrawlAnalysisClearTask.
 */
package seo.spider.seoelements;

final class PaginationClearTask extends uk.co.mivotor.seospider.I.id142006137 {

    private id1887808913 owner;

    PaginationClearTask(final id1887808913 owner) {
        this.owner = owner;
    }

    @Override
    protected void id1986286646() {
        owner.id185793919(id1887808913.id).id1986286646();
        owner.id185793919(id1887808913.id406866189).id1986286646();
    }

    @Override
    public final String id142006137() {
        return "PaginationCrawlAnalysisClearTask";
    }

}
