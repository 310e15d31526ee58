package uk.co.mivotor.seospider.api.inspection.request;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;

/**
 * Runs one URL inspection and reports the result as an ApiResponse instead of throwing.
 */
public interface InspectionService {

    ApiResponse inspect(URLInspectionRequest inputContent);

}
