package uk.co.mivotor.utils.h;

/** Enumerates the different types of ACR report */
enum AcrKind {
  /**
   * APPLICATION marks thread-level reports and JVM marks whole-VM crash reports, matching AcrData
   * and JvmAcrData.
   */
  APPLICATION,
  JVM
}
