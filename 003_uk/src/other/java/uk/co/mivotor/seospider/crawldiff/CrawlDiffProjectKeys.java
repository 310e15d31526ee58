/*
 * Groups the three project keys a crawl diff involves: the diff project, the current crawl and the
 * previous crawl. It also resolves each key to a directory under rootPath. The file-based
 * constructor loads the diff key first and then follows the instance directory names stored in it
 * to load the other two keys. The second constructor takes the two crawl keys directly and leaves
 * the diff key null. hasChanges and anyDirMissing let callers decide whether a stored diff is out
 * of date or has lost a directory.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;

import seo.spider.ui.state.ProjectFiles;

import uk.co.mivotor.seospider.project.ProjectHelpers;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class CrawlDiffProjectKeys {

    private final ProjectKey diffDir;
    private final ProjectKey currDir;
    private final ProjectKey prevDir;
    private final Path       rootPath;

    /**
     * Loads the diff project key from the given file, along with the current and previous project keys it refers to
     */
    public CrawlDiffProjectKeys(Path rootPath, File projectFile) {
        // The diff key must be loaded first, because the current and previous instance paths are
        // read from names stored in it.
        this.diffDir = ProjectKey.load(rootPath, projectFile.getAbsolutePath());
        var currPath = ProjectHelpers.resolveInstancePath(rootPath, this.diffDir.getDiffCurrInstanceDirName());
        var prevPath = ProjectHelpers.resolveInstancePath(rootPath, this.diffDir.getDiffPrevInstanceDirName());
        this.currDir = ProjectKey.load(rootPath, currPath);
        this.prevDir = ProjectKey.load(rootPath, prevPath);
        this.rootPath = rootPath;
    }

    /**
     * Used when no diff project exists yet, so hasDiffDir returns false for keys built this way.
     */
    public CrawlDiffProjectKeys(Path rootPath, ProjectKey newDir, ProjectKey oldDir) {
        diffDir = null;
        currDir = newDir;
        prevDir = oldDir;
        this.rootPath = rootPath;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("CrawlDiffProjectKeys", this)
                .appendField("diffDir", getDiffDirFile())
                .appendField("currDir", getCurrDirFile())
                .appendField("prevDir", getPrevDirFile())
                .toString();
    }

    public final boolean hasDiffDir()                     { return diffDir != null;                           }
    public final ProjectKey getDiffDir()                  { return this.diffDir;                              }
    public final ProjectKey getCurrDir()                  { return this.currDir;                              }
    public final ProjectKey getPrevDir()                  { return this.prevDir;                              }
    /**
     * A stored diff records the last status times of both crawls, which DiffProjectStore.saveDiffs
     * writes. If either crawl's time now differs from the recorded one, this returns true. It
     * reads diffDir, so it needs keys built by the file-based constructor.
     */
    public final boolean hasChanges()                     { return this.diffDir.getDiffCurrModifiedTime() != this.currDir.getLastStatusTime()
                                                          || this.diffDir.getDiffPrevModifiedTime() != this.prevDir.getLastStatusTime();            }
    /**
     * Returns true as soon as ProjectFiles reports any one of the three resolved directories
     * missing.
     */
    public final boolean anyDirMissing()                  { return ProjectFiles.isMissing(getDiffDirFile()) || ProjectFiles.isMissing(getCurrDirFile()) || ProjectFiles.isMissing(getPrevDirFile()); }

    public final File getDiffDirFile()                       { return new File(ProjectHelpers.resolveProjectPath(rootPath, this.diffDir));                     }
    public final File getCurrDirFile()                       { return new File(ProjectHelpers.resolveProjectPath(rootPath, this.currDir));                     }
    public final File getPrevDirFile()                       { return new File(ProjectHelpers.resolveProjectPath(rootPath, this.prevDir));                     }
}
