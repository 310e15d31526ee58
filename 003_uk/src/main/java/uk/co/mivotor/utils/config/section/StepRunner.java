/*
 * Single-method contract for running a step, which StagedSetup implements.
 */
package uk.co.mivotor.utils.config.section;

public interface StepRunner {
  void run();

}
