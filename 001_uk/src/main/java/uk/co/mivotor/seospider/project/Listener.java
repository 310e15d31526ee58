package uk.co.mivotor.seospider.project;

/**
 * Callback for control requests.
 */
public interface Listener
{
    /**
     * Handle a control request.
     *
     * @param request the request
     */
    void onEvent(ControlRequest request);
}
