/*
 * Letter grades in ascending threshold order; Grades.gradeFor depends on this declaration order to
 * pick the first grade whose threshold covers a count.
 */
package uk.co.mivotor.utils.grade;

public enum Grade {
  A_PLUS("A+", 95d, 0x75fbc0),
  A("A", 186d, 0x77fb9d),
  B("B", 341d, 0x84fb62),
  C("C", 493d, 0x97fc4d),
  D("D", 656d, 0xfbff54),
  E("E", 846d, 0xf2ac3c),
  F("F", 847d, 0xea3323);

  private final String label;

  private final double threshold;
  private final int color;

  Grade(String label, double threshold, int color) {
    this.label = label;
    this.threshold = threshold;
    this.color = color;
  }

  @Override
  public final String toString() {
    return label;
  }

  final double getThreshold() {
    return threshold;
  }
}
