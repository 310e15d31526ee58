/*
 * Checks whether a URL is accepted, and requests one with headers, reporting the result through a
 * Boolean callback.
 */
package seo.spider.spider;

import java.util.function.Consumer;

import seo.spider.spider.headers.HttpHeaders;

public interface UrlRequester {
   boolean accept(String url);

   void request(String url, Consumer<Boolean> callback, HttpHeaders headers);
}
