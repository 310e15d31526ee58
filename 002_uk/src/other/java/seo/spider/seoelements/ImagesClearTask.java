/*
 * Calls id1986286646 on two objects the owner returns, first for id2025925783.id and then for
 * id2025925783.id234677204; the task name is a fixed string.
 */
package seo.spider.seoelements;

final class ImagesClearTask extends uk.co.mivotor.seospider.I.id142006137 {

    private id2025925783 owner;

    ImagesClearTask(id2025925783 owner) {
        this.owner = owner;
    }

    @Override
    protected final void id1986286646() {
        owner.id185793919(id2025925783.id).id1986286646();
        owner.id185793919(id2025925783.id234677204).id1986286646();

    }

    @Override
    public final String id142006137() {
        return "ImagesClearAnalysisTask";
    }
}
