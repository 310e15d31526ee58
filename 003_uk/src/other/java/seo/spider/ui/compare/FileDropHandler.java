/*
 * Callback that takes a dropped file and returns whether it was loaded.
 */
package seo.spider.ui.compare;

import java.io.File;

@FunctionalInterface
interface FileDropHandler {
    boolean handle(File file);
}
