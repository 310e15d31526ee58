/*
 * Empty package-private class with no members or behaviour.
 */
package seo.spider.ui;

final class PlaceholderHolder {

}
