/*
 * Contract for asking whether a resource URL may load, with the answer given through the callback.
 */
package seo.spider.spider;

public interface ResourceChecker {

    void checkResource(String resourceUrl,
                       ResourceLoadCallback result);
}
