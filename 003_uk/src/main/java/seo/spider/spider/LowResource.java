/*
 * Lists the two low-resource conditions: low disk space and low memory.
 */
package seo.spider.spider;

public enum LowResource {
    LOW_DISK_SPACE, LOW_MEMORY
}
