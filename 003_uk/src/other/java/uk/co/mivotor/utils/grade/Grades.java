package uk.co.mivotor.utils.grade;

public final class Grades {
  private Grades() {}

  /**
   * Example: 200 exceeds A's 186 and gets B at 341; a count above 847 falls back to F.
   */
  public static Grade gradeFor(final double domainCount) {
    Grade grade = Grade.F;
    for (Grade g: Grade.values()) {
      final double threshold = g.getThreshold();
      if (domainCount <= threshold) {
        grade = g;
        break;
      }
    }
    return grade;
  }
}
