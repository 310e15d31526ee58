/*
 * Record that bundles a render's progress values, its HTML and whether rendering took place. EMPTY
 * is a shared instance with zeroed progress, empty HTML and rendered set to false.
 */
package seo.spider.spider;

import uk.co.mivotor.utils.utils.Progress;

public record PageRenderResult(SpiderProgress page, Progress viewport, Progress screen, String html,
                               boolean rendered) {

    public static final PageRenderResult EMPTY = new PageRenderResult(new SpiderProgress(0, 0, 0),
                                                                      new Progress(0, 0, ""),
                                                                      new Progress(0, 0, ""),
                                                                      "", false);
}
