/*
 * Joins request callbacks with API and result listeners into one handler type.
 */
package uk.co.mivotor.seospider.api;

public interface ApiRequestHandler extends ApiRequestCallback, ApiListener, ApiResultListener
{
/* no members */
}
