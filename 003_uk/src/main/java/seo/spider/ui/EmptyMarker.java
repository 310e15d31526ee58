/*
 * Declares an empty package-private final class with no members.
 */
package seo.spider.ui;

final class EmptyMarker {
}
