package seo.spider.spider;

/**
 * Decides whether a resource URL may be loaded.
 */
public interface ResourceLoadFilter {

    /**
     * @param url resource url
     * @param callback a callback to allow or disallow usage of the resource
     */
    void filterResource(String url, ResourceLoadGate callback);
}
