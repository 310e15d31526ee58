/*
 * Callback that takes a URL together with a ResourceLoadCallback.
 */
package seo.spider.spider;

public interface UrlCallback {

    void accept(String url, ResourceLoadCallback callbacks);

}
