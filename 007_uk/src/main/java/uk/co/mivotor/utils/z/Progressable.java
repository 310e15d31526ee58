/*
 * A source that reports how far along it is as a fraction.
 */
package uk.co.mivotor.utils.z;

public interface Progressable {

  float getProgress();

}
