/*
 * Single-method functional interface that fills the encoded-URL map of a given QueueManager.
 */
package uk.co.mivotor.seospider.dbupgrade;

import seo.spider.spider.QueueManager;

@FunctionalInterface
public interface EncodedUrlSource
{
    void populateEncodedUrlsMap(QueueManager dest);
}
