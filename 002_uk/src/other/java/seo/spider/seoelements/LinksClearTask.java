/*
 * Calls id1986286646 on four objects the owner returns, for the keys id1986286646_3, id185793919,
 * id406866189 and id in that order, and reports the fixed name LinksCrawlAnalysisClearTask.
 */
package seo.spider.seoelements;

final class LinksClearTask extends uk.co.mivotor.seospider.I.id142006137 {

    private id1706224008 owner;

    LinksClearTask(id1706224008 owner) {
        this.owner = owner;
    }

    @Override
    protected final void id1986286646() {
        owner.id185793919(id1706224008.id1986286646_3).id1986286646();
        owner.id185793919(id1706224008.id185793919).id1986286646();
        owner.id185793919(id1706224008.id406866189).id1986286646();
        owner.id185793919(id1706224008.id).id1986286646();
    }

    @Override
    public final String id142006137() {
        return "LinksCrawlAnalysisClearTask";
    }
}
