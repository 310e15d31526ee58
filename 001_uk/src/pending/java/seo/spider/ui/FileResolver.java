package seo.spider.ui;

import java.io.File;

import uk.co.mivotor.seospider.filters.exclude.ExcludePatternList;

interface FileResolver {

    /**
     * Maps a data file to its exclude patterns.
     */
    ExcludePatternList resolve(File data);
}
