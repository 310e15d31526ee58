/*
 * A record pairing a display name with a URL, without validating either component.
 */
package seo.spider.ui;

import java.net.URL;

public record NamedUrl(String name, URL url) {}
