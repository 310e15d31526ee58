/*
 * Starts a SPIDER-mode crawl over the URL items given at construction; the run arguments are
 * ignored.
 */
package uk.co.mivotor.seospider.e.c;

import java.util.List;

import seo.spider.io.UrlListItem;
import seo.spider.spider.id1828583771;
import seo.spider.ui.SpiderMode;

public final class SpiderUrlsTask extends BaseTask {
    private final List<UrlListItem> urls;

    public SpiderUrlsTask(uk.co.mivotor.seospider.e.id896187477 context, List<UrlListItem> urls) {
        super(context);
        this.urls = urls;
    }

    protected final void runTask(List<String> args) {
        this.spider.id1986286646(new id1828583771(SpiderMode.SPIDER, this.ui.id406866189(), this.ui.id1434253325(), this.urls));
    }

    protected final String resolveName(List<String> args) {
        // With an empty context id1702790497, the name is the first item's id142006137, so an
        // empty urls list makes get(0) throw.
        return this.context.id1702790497().isEmpty() ? this.urls.get(0).id142006137() : this.context.id1702790497();
    }
}
