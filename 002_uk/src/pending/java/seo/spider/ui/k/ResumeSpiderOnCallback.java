package seo.spider.ui.k;

public final class ResumeSpiderOnCallback extends uk.co.mivotor.seospider.id234677204 {

    private id1801461608 spiderControl;

    ResumeSpiderOnCallback(id1801461608 spiderControl) {
        super();
        this.spiderControl = spiderControl;
    }

    @Override
    public final void id1986286646(uk.co.mivotor.utils.utils.id995128248 item) {
        // The spider call runs before the superclass handles the item, on every call.
        spiderControl.id376108964();
        super.id1986286646(item);
    }
}
