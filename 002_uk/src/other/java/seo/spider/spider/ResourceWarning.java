package seo.spider.spider;

/**
 * Resource warnings, e.g. low disk space, low memory.
 */
public enum ResourceWarning {

    /**
     * Both constants only name the kind of warning; they carry no threshold or amount.
     */
    LOW_DISK_SPACE,

    LOW_MEMORY

}
