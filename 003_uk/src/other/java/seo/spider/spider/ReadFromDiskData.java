package seo.spider.spider;

import java.io.File;

/**
 * Holds the file from which a crawl is read from disk.
 */
public final class ReadFromDiskData {

  private File file;

  public ReadFromDiskData(File file) {
    this.file = file;
  }

  public final File getFile() {
    return this.file;
  }

  /**
   * The file is mutable and may be replaced after creation.
   */
  public final void setFile(File file) {
    this.file = file;
  }

  @Override
  public final String toString() {
    return "SpiderReadFromDiskData [mFile=" + this.file + "]";
  }
}
