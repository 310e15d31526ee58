/*
 * A single-method callback told whether a resource load comes from the local file system.
 */
package seo.spider.spider;

public interface ResourceLoadGate {

    void canLoadResource(boolean fromLocalFs);
}
