package uk.co.mivotor.seospider.upgrade;

import seo.spider.spider.QueueManager;

@FunctionalInterface
public interface EncodedUrlsPopulator
{
    void populateEncodedUrlsMap(QueueManager dest);
}
