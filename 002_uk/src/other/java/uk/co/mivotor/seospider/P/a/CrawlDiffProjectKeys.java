/*
 * Holds the keys of the diff, current and previous crawl projects together with the root path they
 * resolve against. One constructor derives the current and previous keys from the diff key's
 * stored references, and the other takes them directly and leaves the diff key null. The file
 * methods resolve a key against the root on each call, and isChanged and anyDirMissing compare or
 * check the three projects.
 */
package uk.co.mivotor.seospider.P.a;

import java.io.File;
import java.nio.file.Path;

import seo.spider.ui.k.id1801461608;

/**
 * POJO to house Keys to projects.
 */
public final class CrawlDiffProjectKeys {

  /**
   * diffDir is null when built from two keys, so isChanged, which dereferences it directly, needs
   * hasDiffDir() to be true.
   */
  private final uk.co.mivotor.seospider.n.id185793919 currDir;
  private final uk.co.mivotor.seospider.n.id185793919 prevDir;
  private final uk.co.mivotor.seospider.n.id185793919 diffDir;
  private final Path rootPath;

  public CrawlDiffProjectKeys(Path root, File file) {
    this.diffDir = uk.co.mivotor.seospider.n.id185793919.id1986286646(root, file.getAbsolutePath());
    // The current and previous keys are each rebuilt from a path formed from root and a value
    // stored on diffDir.
    this.currDir = uk.co.mivotor.seospider.n.id185793919.id1986286646(root,
        uk.co.mivotor.seospider.n.id142006137.id142006137(root, diffDir.id1491090013()));
    this.prevDir = uk.co.mivotor.seospider.n.id185793919.id1986286646(root,
        uk.co.mivotor.seospider.n.id142006137.id142006137(root, diffDir.id1702790497()));
    this.rootPath = root;
  }

  public CrawlDiffProjectKeys(Path root, uk.co.mivotor.seospider.n.id185793919 curr,
      uk.co.mivotor.seospider.n.id185793919 prev) {
    this.diffDir = null;
    this.currDir = curr;
    this.prevDir = prev;
    this.rootPath = root;
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("CrawlDiffProjectKeys", this)
        .id1986286646("diffDir", diffDirFile())
        .id1986286646("currDir", currDirFile())
        .id1986286646("prevDir", prevDirFile())
        .toString();
  }

  public boolean hasDiffDir() {
    return diffDir != null;
  }

  public uk.co.mivotor.seospider.n.id185793919 diffDir() {
    return diffDir;
  }

  public uk.co.mivotor.seospider.n.id185793919 currDir() {
    return currDir;
  }

  public uk.co.mivotor.seospider.n.id185793919 prevDir() {
    return prevDir;
  }

  /**
   * Returns false only when both values read from diffDir equal, by ==, the id2017611188() of
   * currDir and prevDir respectively.
   */
  public boolean isChanged() {
    return !(diffDir.id896187477() == currDir.id2017611188()
        && diffDir.id945878610() == prevDir.id2017611188());
  }

  /**
   * Short-circuits, so the first file for which the check holds skips the rest.
   */
  public boolean anyDirMissing() {
    return id1801461608.id1434253325(diffDirFile())
        || id1801461608.id1434253325(currDirFile())
        || id1801461608.id1434253325(prevDirFile());
  }

  /**
   * A new File is built each call, so later changes to the project are reflected.
   */
  public File diffDirFile() {
    return new File(uk.co.mivotor.seospider.n.id142006137.id142006137(rootPath, diffDir));
  }

  public File currDirFile() {
    return new File(uk.co.mivotor.seospider.n.id142006137.id142006137(rootPath, currDir));
  }

  public File prevDirFile() {
    return new File(uk.co.mivotor.seospider.n.id142006137.id142006137(rootPath, prevDir));
  }
}
