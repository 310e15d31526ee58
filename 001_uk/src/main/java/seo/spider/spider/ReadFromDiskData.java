/*
 * Mutable holder for the file to read from disk. setFile replaces the file in place, so every
 * holder of this instance sees the change.
 */
package seo.spider.spider;

import java.io.File;

public final class ReadFromDiskData {
    private File file;

    public ReadFromDiskData(File file) {
        this.file = file;

    }

    public final File getFile() {
        return this.file;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    @Override
    public final String toString() {
        return "SpiderReadFromDiskData [mFile=" + file + "]";
    }
}
