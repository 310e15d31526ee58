/*
 * Fluent way to queue tasks that run one after another, each either on the default side or on the
 * IO side.
 */
package seo.spider.spider.cdp;

public interface TaskChain {

    TaskChain thenRun(Runnable command);

    TaskChain thenRunOnIo(Runnable command);

}
