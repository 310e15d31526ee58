/*
 * Holds the progress of one SiteMapParser.parse call across its event handlers.
 */
package uk.co.mivotor.utils.P;

final class ParseState
{
    boolean done;
    SiteMapUrl url;
    SiteMapImage image;

    ParseState()
    {
        super();

        done = false;
        url = null;
        image = null;
    }
}
