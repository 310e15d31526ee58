/*
 * BaseTaskScheduler backed by an InMemoryTaskStore. The constructor is private, so instances come
 * only from create, which wraps each one in an AsyncScheduler2.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.ConfigProvider;

public final class FileTaskScheduler extends BaseTaskScheduler {

  private FileTaskScheduler(
      final ErrorSink status,
      ConfigProvider config,
      Path homeDir) {
    super(status, config, homeDir, new InMemoryTaskStore());
  }

  public static AsyncScheduler2 create(
      final Status status,
      ConfigProvider config,
      Path homeDir) {
    return new AsyncScheduler2(new FileTaskScheduler(status, config, homeDir));
  }

  @Override
  protected final String getFileName(boolean full) {
    return null;
  }

  @Override
  public final List<Schedule$Interval> getIntervals() {
    // Returns every constant in declaration order: ONCE, DAILY, WEEKLY, MONTHLY.
    return Arrays.asList(Schedule$Interval.values());
  }
}
