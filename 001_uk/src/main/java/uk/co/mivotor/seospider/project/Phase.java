package uk.co.mivotor.seospider.project;

/**
 * Control action requested for a crawl.
 */
public enum Phase
{
    /**
     * Only these two actions exist, so a switch over them covers every request.
     */
    PAUSE,
    RESUME,
}
