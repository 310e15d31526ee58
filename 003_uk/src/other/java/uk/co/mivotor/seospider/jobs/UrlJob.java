/*
 * Resolves the first argument against the application directories, has the spider load that file
 * as a crawl, and only then calls the completion action, whose MessageException reaches the
 * caller.
 */
package uk.co.mivotor.seospider.jobs;

import java.io.File;
import java.util.List;

import seo.spider.spider.Spider;

import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.functions.ThrowingAction;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Loads a saved crawl file and then runs the completion action.
 */
public final class UrlJob implements Task2 {

    private final AppDirs config;
    private final Spider spider;
    private final ThrowingAction<MessageException> onDone;

    public UrlJob(AppDirs config, Spider spider, ThrowingAction<MessageException> onDone) {
        this.config = config;
        this.spider = spider;
        this.onDone = onDone;
    }

    @Override
    public final void execute(List<String> list) throws MessageException {
        // Only the first argument is used; an empty list throws.
        File crawFile = FileResolver.resolve(config, list.getFirst());
        this.spider.loadCrawl(crawFile);
        // Not reached if loadCrawl throws.
        this.onDone.call();
    }
}
