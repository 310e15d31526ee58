package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.g.id1986286646;

public interface AhrefsEndpoint {
    /**
     * Builds and sends the request. Implementations return the raw response rather than throwing.
     */
    id1986286646 getRequest(AhrefsApi api);
    void handle(id1986286646 response, uk.co.mivotor.seospider.api.h.id1986286646 output) throws AhrefsException;
    /**
     * Credits this request consumes.
     */
    int getCost();
}
