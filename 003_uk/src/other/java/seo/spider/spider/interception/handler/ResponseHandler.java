/*
 * Handles one script result's parameters, given its request id and item limit.
 */
package seo.spider.spider.interception.handler;

import java.util.Map;

public interface ResponseHandler {
    void handle(int requestId, int limit, Map<?, ?> params);

}
