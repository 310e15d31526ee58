package uk.co.mivotor.seospider.api.inspection.client;

import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

/**
 * Entry point used to run URL inspections without depending on the concrete client.
 */
public interface InspectionService {

  /**
   * Runs a URL inspection and returns its result.
   */
  ApiResponse inspect(URLInspectionRequest request);

}
