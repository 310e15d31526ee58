/*
 * Receives a start signal, text messages, and counts of rows read and unique URLs.
 */
package seo.spider.io;

public interface SerpReadCallback
{

    void onStart();

    void onMessage(String value);

    void onProgress(int rowsRead, int uniqueUrlCount);
}
