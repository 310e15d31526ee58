package uk.co.mivotor.utils.concurrent;

import java.util.concurrent.ExecutorService;

/**
 * ExecutorService with some extra methods
 */
public interface BusyAwareExecutorService extends ExecutorService {
  /**
   * @return true while this executor is busy; one that always runs tasks synchronously in the
   *         calling thread is never busy
   */
  boolean isBusy();
}
