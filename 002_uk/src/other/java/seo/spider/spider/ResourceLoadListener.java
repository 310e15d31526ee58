/*
 * One-method listener taking a boolean flag, so a lambda can implement it.
 */
package seo.spider.spider;

public interface ResourceLoadListener {

	void canLoadResource(boolean canLoadResource);
}
