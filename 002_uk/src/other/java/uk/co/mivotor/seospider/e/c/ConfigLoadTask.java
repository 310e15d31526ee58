/*
 * Task2 that builds a value from the AppDirs source and the first argument through
 * e.id.id1986286646. It passes that value to the spider's id142006137, then calls the callback.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.Task2;
import java.util.List;

import seo.spider.spider.SpiderImpl;

import uk.co.mivotor.utils.utils.AppDirs;

public final class ConfigLoadTask implements Task2 {
    private final AppDirs source;
    private final SpiderImpl spider;
    private final uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback;

    public ConfigLoadTask(AppDirs source, SpiderImpl spider, uk.co.mivotor.utils.q.id<uk.co.mivotor.utils.startup2.ConfigException> callback) {
        this.source = source;
        this.spider = spider;
        this.callback = callback;
    }

    public final void run(List<String> args) {
        // getFirst throws NoSuchElementException on an empty list, so neither the spider nor the
        // callback is reached. Arguments after the first are ignored.
        this.spider.id142006137(uk.co.mivotor.seospider.e.id.id1986286646(this.source, args.getFirst()));
        this.callback.call();
    }
}
