/*
 * Runs a fixed startup sequence: the final run() calls six abstract steps and then an optional
 * prepare hook, always in the same order. Subclasses fill in each step but cannot reorder them.
 */
package uk.co.mivotor.utils.config.section;

import uk.co.mivotor.utils.updater.IntelOnArmDetector;

/**
 * Core startup sequence
 */
public abstract class StagedSetup implements StepRunner {

  @Override
  public final void run() {
    initPlatform();
    checkVersion();
    startServices();
    registerHandlers();
    configureUi();
    loadConfig();
    prepare();
  }

  protected void prepare() {
  }

  protected abstract void initPlatform();

  protected abstract void loadConfig();

  protected abstract void configureUi();

  protected abstract void startServices();

  protected abstract void registerHandlers();

  protected abstract void checkVersion();

  protected static boolean is64BitPlatform() {
    // True only when os.arch is exactly x86_64 and IntelOnArmDetector does not report an Intel
    // app.
    return "x86_64".equals(System.getProperty("os.arch")) && !IntelOnArmDetector.isRunningIntelApp();
  }
}
