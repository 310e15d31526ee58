/*
 * Contract for sending one URL inspection request and getting back an ApiResponse outcome.
 */
package uk.co.mivotor.seospider.api.inspection.request;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;

public interface InspectionService {

    ApiResponse inspect(InspectUrlIndexRequest inputContent);

}
