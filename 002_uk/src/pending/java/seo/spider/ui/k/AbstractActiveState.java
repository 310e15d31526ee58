package seo.spider.ui.k;

import seo.spider.spider.id558649308;
import seo.spider.spider.id577305676;

import uk.co.mivotor.utils.utils.id1442529552;

/**
 * Base for states while a crawl is active. Each subclass decides what exit() does.
 */
abstract class AbstractActiveState extends id142006137 {

    protected AbstractActiveState(String name, id414690076 context) {
        super(name, context);
    }

    @Override
    public void id1986286646(boolean show) {
    }

    @Override
    public final void id896187477() {
        id695894389().id284993349();
    }

    @Override
    public void id1970062486() {
        id695894389().id();
        id1152718549().id1986286646();
        id1986286646(new id896187477(id1986286646_2, id1310657467.PAUSED));
    }

    @Override
    public final void id1986286646() {
        id695894389().id185793919();
    }

    @Override
    public final void id1986286646(id577305676 status) {
        id695894389().id1986286646(status);
    }

    @Override
    public final void id142006137() {
        id695894389().id1575318163();
    }

    @Override
    public final void a_(id1442529552 value) {
        id695894389().id185793919(value);
    }

    @Override
    public final void id1986286646(id558649308 reason) {
        id1986286646(id1310657467.PAUSED);
        if (reason == id558649308.LOW_DISK_SPACE) {
            id695894389().id2070281971();
        } else if (reason == id558649308.LOW_MEMORY) {
            id695894389().id1042291041();
        }
    }

    @Override
    public final void id1986286646(String data) {
        id695894389().id142006137(data);
    }

    @Override
    public final void id1879221382() {
        // exit() runs only when id185793919 returns true for this message key.
        if (id695894389()
                .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.exit.busy.crawl"))) {
            exit();
        }
    }

    protected abstract void exit();
}
