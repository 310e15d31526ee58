package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import seo.spider.spider.SpiderService;

import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.utils.progress.ThrowingRunnable;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * a task that hands the resolved first argument to the spider and then runs a callback
 */
public final class CallbackTask implements Task2 {
  /**
   * Used to resolve the first argument to a file path.
   */
  private final AppDirs context;
  private final SpiderService spider;
  private final ThrowingRunnable<ConfigException> onDone;

  /**
   * creates a CallbackTask
   * @param context the application directories
   * @param onDone  the callback run afterwards
   */
  public CallbackTask(
    final AppDirs context,
    final SpiderService spider,
    final ThrowingRunnable<ConfigException> onDone
  ) {
    this.context = context;
    this.spider = spider;
    this.onDone = onDone;
  }

  @Override
  public final void execute(final List<String> versionArguments) {
    // The argument list must be non-empty; the callback runs only if loading returns without
    // throwing.
    this.spider.loadCrawl(FileResolver.resolve(context, versionArguments.getFirst()));
    onDone.call();
  }
}
