package uk.co.mivotor.seospider.storage;

import java.io.IOException;

import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * DataSource.
 */
public interface DataSource {

  /**
   * Loads a data for the given request.
   *
   * @param request the data load request
   * @return the loaded data
   */
  id995128248 load(id1226632114 request);

  /**
   * Reloads a data for the given request.
   *
   * @param request the data reload request
   * @return the reloaded data
   */
  id995128248 reload(id1226632114 request);

  /**
   * Loads a data using the specified data id.
   *
   * @param id the data id
   * @return the corresponding data
   */
  id995128248 load(String id);

  /** Clears all data caches. */
  void clear();

  /**
   * Flush all resources.
   */
  void flush() throws IOException;

  /**
   * Get current resource count.
   *
   * @return number of resources
   */
  int count();
}
