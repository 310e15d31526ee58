/*
 * Tags a CrashEntry as an application crash or a JVM crash.
 */
package uk.co.mivotor.utils.g;

enum CrashType {
  APPLICATION,
  JVM
}
