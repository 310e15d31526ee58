/*
 * Two-valued flag given to each spider state when it is constructed.
 */
package seo.spider.spider;

public enum AbstractSpiderState$MemoryMonitoringStatus
{
    ENABLED,
    DISABLED
}
