package uk.co.mivotor.utils.U;

import java.util.concurrent.ExecutorService;

/**
 * ExecutorService with some extra methods
 */
public interface CustomExecutorService extends ExecutorService {
  /**
   * @return == false if this always executed synchronously in the calling thread
   */
  boolean isAsynchronous();
}
