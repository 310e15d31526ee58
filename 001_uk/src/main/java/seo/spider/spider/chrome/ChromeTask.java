package seo.spider.spider.chrome;

/**
 * task without arguments or result
 */
interface ChromeTask {
    void run();
}
