package uk.co.mivotor.seospider.markdown;

/**
 * Measures backtick runs in text, so a code fence can be made longer than any run it encloses.
 */
public final class Backticks {

  // Disable instantiation
  private Backticks() {}

  /**
   * Length of the longest run of consecutive backticks in {@code text}; 0 when there is none.
   */
  public static int maxRun(String text) {
    int max = 0;
    int run = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '`') {
        run++;
        // max is updated inside the run, so a run that ends the text still counts: "a``" gives 2.
        // A null text throws.
        max = Math.max(max, run);
      } else {
        run = 0;
      }
    }
    return max;
  }
}
