/*
 * Declares a mapping from a File to its UrlListFileType.
 */
package seo.spider.ui;

import java.io.File;

import uk.co.mivotor.seospider.urllist2.UrlListFileType;

interface FileResolver {

    UrlListFileType resolve(File file);
}
