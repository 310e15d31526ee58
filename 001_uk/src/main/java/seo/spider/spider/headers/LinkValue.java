/*
 * One Link header element: its URI without angle brackets, plus every parameter.
 */
package seo.spider.spider.headers;

import java.util.List;

record LinkValue(
    String url,
    List<HeaderParameter> parameters
) {}
