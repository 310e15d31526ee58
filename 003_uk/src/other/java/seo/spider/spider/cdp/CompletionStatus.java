package seo.spider.spider.cdp;

/**
 * Outcome of a render; FetchRequestHandler reports CRASHED on Fetch failure.
 */
public enum CompletionStatus {SUCCESS, CRASHED}
