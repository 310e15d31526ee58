/*
 * Receives a dropped file; returning true marks the drop completed.
 */
package seo.spider.ui.compare;

import java.io.File;

@FunctionalInterface
interface FileHandler {

	boolean handle(File file);

}
