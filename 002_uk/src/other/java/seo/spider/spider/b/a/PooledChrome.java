/*
 * A pool member that owns one Chrome process and its own temporary directory. The constructor
 * creates the directory first and then the process that uses it. start launches the process,
 * session get and set go through the process, and close shuts the process and then deletes the
 * directory.
 */
package seo.spider.spider.b.a;

import java.nio.file.Path;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.util.PooledObject;

public final class PooledChrome extends PooledObject<PooledChrome, ChromePool> {

  private ChromeTempDirectory tempDirectory;
  private ChromeProcess process;

  PooledChrome(int id, ChromePool pool, Path chromePath, Path tempPath, boolean disposable, SpiderConfig config) {
    super(id, pool);
    this.tempDirectory = new ChromeTempDirectory(tempPath, "pooled-chrome");
    // The process label is the pool name, a space and the id; pool "render" with id 3 gives
    // "render 3".
    this.process = ChromeProcess.create(chromePath, tempDirectory.getDirectory(), disposable, pool.getName() + " " + id, config);
  }

  public final ChromeSession getSession() {
    return process.getSession();
  }

  public final void setSession(ChromeSession session) {
    process.setSession(session);
  }

  @Override
  public final void close() {
    // The process is closed before its directory is deleted. Both fields are nulled afterwards, so
    // the object cannot be started or closed again.
    process.close();
    process = null;
    tempDirectory.delete();
    tempDirectory = null;
  }

  @Override
  protected final void start() {
    process.start();
  }

}
