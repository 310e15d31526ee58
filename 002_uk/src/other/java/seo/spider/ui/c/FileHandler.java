/*
 * Callback taking a dropped file; its boolean becomes the drop's completion status.
 */
package seo.spider.ui.c;

import java.io.File;

@FunctionalInterface
interface FileHandler {
  boolean handle(File file);
}
