package seo.spider.ui;

import java.io.File;

import uk.co.mivotor.seospider.urllist2.UrlListFileType;

interface FileResolver {

    /**
     * Maps a data file to its list file type.
     */
    UrlListFileType resolve(File data);
}
