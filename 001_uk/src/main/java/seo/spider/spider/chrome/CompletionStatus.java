/*
 * Outcome passed to BrowserTab.finish: either SUCCESS or FAILED.
 */
package seo.spider.spider.chrome;

/**
 * completion status.
 */
public enum CompletionStatus {

  SUCCESS, FAILED

}
