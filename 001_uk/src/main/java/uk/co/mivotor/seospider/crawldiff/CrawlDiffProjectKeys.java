/*
 * Holds the three project keys that a crawl diff needs: the diff itself, the current crawl and the
 * previous crawl. The file constructor loads the diff key from a saved diff directory. It then
 * resolves the current and previous instance directory names recorded in that key against root and
 * loads their keys. The other constructor takes the two crawl keys directly and leaves the diff
 * key null. Directory getters and the modification-time check all build on these keys through
 * ProjectLocks.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;

import seo.spider.ui.analysis.CrawlController;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class CrawlDiffProjectKeys {

    private final ProjectKey diffKey;

    private final ProjectKey currKey;
    private final ProjectKey prevKey;
    private final Path root;

    public CrawlDiffProjectKeys(Path root, File diffDir) {

        // The stored current and previous directory names come from this key, so it must load
        // before the two crawl keys.
        diffKey = ProjectKey.load(root, diffDir.getAbsolutePath());

        String currDir = diffKey.getDiffCurrInstanceDirName();
        // The recorded name is resolved against root before loading, so a diff saved under one
        // root still finds its crawls under the given root.
        currDir = ProjectLocks.resolveInstanceDir(root, currDir);

        String prevDir = diffKey.getDiffPrevInstanceDirName();
        prevDir = ProjectLocks.resolveInstanceDir(root, prevDir);

        currKey = ProjectKey.load(root, currDir);
        prevKey = ProjectKey.load(root, prevDir);
        this.root = root;
    }

    public CrawlDiffProjectKeys(Path root, ProjectKey curr, ProjectKey prev) {

        // With no diff key, hasDiffKey() is false and toString prints a placeholder for the diff
        // directory. differs() and getDiffDir() both read the diff key, so they need the file
        // constructor.
        diffKey = null;
        currKey = curr;
        prevKey = prev;
        this.root = root;
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("CrawlDiffProjectKeys", this)
            .append("diffDir", diffKey != null ? getDiffDir() : "null mDiffKey")
            .append("currDir", getCurrDir())
            .append("prevDir", getPrevDir())
            .toString();
    }

    public final boolean hasDiffKey() {
        if (diffKey != null) {
            return true;
        }
        return false;
    }

    public final ProjectKey getDiffKey() {
        return diffKey;
    }

    public final ProjectKey getCurrKey() {
        return currKey;
    }

    public final ProjectKey getPrevKey() {
        return prevKey;
    }

    public final boolean differs() {

        //values recorded in the diff key vs those of the current and previous project keys
        if (diffKey.getDiffCurrModifiedTime() == currKey.getModifiedTime() &&
            diffKey.getDiffPrevModifiedTime() == prevKey.getModifiedTime()) {
            return false;
        }
        return true;
    }

    /**
     * Are any of the directories for this diff file illegal?
     */
    public final boolean hasIllegalDirectory() {
        // Checks the diff, current and previous directories in that order and stops at the first
        // match, so the diff directory is always read first.
        if (CrawlController.isVersionCurrent(getDiffDir()) ||
            CrawlController.isVersionCurrent(getCurrDir()) ||
            CrawlController.isVersionCurrent(getPrevDir())) {
            return true;
        }
        return false;
    }

    public final File getDiffDir() {
        return new File(ProjectLocks.instanceDirPath(root, diffKey));
    }

    public final File getCurrDir() {
        return new File(ProjectLocks.instanceDirPath(root, currKey));
    }

    public final File getPrevDir() {
        return new File(ProjectLocks.instanceDirPath(root, prevKey));
    }
}
