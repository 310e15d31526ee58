package seo.spider.ui;

/**
 * An item that exposes a display name and an integer code.
 */
public interface NamedItem {
   String getName();

   int getCode();
}
