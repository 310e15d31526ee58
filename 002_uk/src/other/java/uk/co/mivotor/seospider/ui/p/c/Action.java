package uk.co.mivotor.seospider.ui.p.c;

/**
 * Command pattern.
 */
interface Action {
  /**
   * Single unit of work, queued and run later as a batch.
   */
  void perform();
}
