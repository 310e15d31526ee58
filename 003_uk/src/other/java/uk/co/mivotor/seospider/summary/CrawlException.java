/*
 * Checked exception for crawl failures, carrying only a message.
 */
package uk.co.mivotor.seospider.summary;

public final class CrawlException extends Exception
{
    public CrawlException(String message)
    {
        super(message);
    }
}
