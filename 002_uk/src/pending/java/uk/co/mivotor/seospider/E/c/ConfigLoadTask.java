package uk.co.mivotor.seospider.e.c;

import java.util.List;

import seo.spider.spider.id1442529552;

import uk.co.mivotor.utils.utils.id649765253;

/**
 * Loads config from the source using the first argument and applies it to the spider.
 */
public final class ConfigLoadTask implements Task {
    private final id649765253 source;
    private final id1442529552 spider;
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback;

    public ConfigLoadTask(id649765253 source, id1442529552 spider, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.a.id142006137> callback) {
        this.source = source;
        this.spider = spider;
        this.callback = callback;
    }

    public final void run(List<String> args) {
        // Needs at least one argument; an empty list fails before anything is applied.
        this.spider.id142006137(uk.co.mivotor.seospider.e.id.id1986286646(this.source, args.getFirst()));
        this.callback.call();
    }
}
