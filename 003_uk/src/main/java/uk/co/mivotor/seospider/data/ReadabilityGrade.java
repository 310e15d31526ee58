/*
 * Seven readability grades, each holding a message key that getLocalizedName translates on demand,
 * while getDevName returns the constant name.
 */
package uk.co.mivotor.seospider.data;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Readability grades, from very easy to very hard.
 */
public enum ReadabilityGrade implements SizeUnit {

  VERY_EASY("readability.very_easy"),
  EASY("readability.easy"),
  FAIRLY_EASY("readability.fairly_easy"),
  NORMAL("readability.normal"),
  FAIRLY_HARD("readability.fairly_hard"),
  HARD("readability.hard"),
  VERY_HARD("readability.very_hard");

  private final String label;

  ReadabilityGrade(String label) {
    this.label = label;
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate(label);
  }

  @Override
  public String getDevName() {
    return this.name();
  }

  /**
   * Matches the translated text from getLocalizedName, not the message key or constant name;
   * returns an empty Optional when nothing matches, and the first grade in declaration order wins
   * if two translate alike.
   */
  public static Optional<ReadabilityGrade> findByLabel(String label) {
    return Arrays.stream(ReadabilityGrade.values())
            .filter(g -> g.getLocalizedName().equals(label))
            .findFirst();
  }
}
