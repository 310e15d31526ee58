/*
 * Fixes the order in which a page is built. id995128248 runs six abstract steps, from model setup
 * to loading values, and then the optional afterBuild hook.
 */
package uk.co.mivotor.utils.e.b;

public abstract class PageTemplate implements id2070281971 {
  @Override
  public final void id995128248() {
    initModel();
    createUi();
    bindListeners();
    buildUi();
    layoutUi();
    loadValues();
    afterBuild();
  }

  protected void afterBuild() {
  }

  protected abstract void initModel();

  protected abstract void createUi();

  protected abstract void bindListeners();

  protected abstract void buildUi();

  protected abstract void layoutUi();

  protected abstract void loadValues();

  protected static boolean isX86_64Supported() {
    // True only when os.arch is exactly "x86_64" and id247932021.id1986286646() returns false.
    return "x86_64".equals(System.getProperty("os.arch")) && !uk.co.mivotor.utils.b.id247932021.id1986286646();
  }
}
