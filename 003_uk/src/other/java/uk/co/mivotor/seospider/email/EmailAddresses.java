package uk.co.mivotor.seospider.email;

import static java.util.function.Predicate.not;
import static java.util.stream.Collectors.toCollection;
import static java.util.stream.Collectors.toUnmodifiableSet;

import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import uk.co.mivotor.utils.utils.Verdict;

/**
 * Utilities for splitting comma separated email addresses and validating them.
 */
public final class EmailAddresses {

  private static final Pattern ADDRESS_SEPARATOR = Pattern.compile("\\s*,\\s*");

  /**
   * A blank address passes, so it counts as "nothing entered" and not as an error. A null address
   * throws NullPointerException.
   */
  public static Verdict validate2(String address) {
    Verdict result = Verdict.pass();
    try {
      if (!address.isBlank()) {
        InternetAddress emailAddress = new InternetAddress(address);
        emailAddress.validate();
      }
    } catch (AddressException e) {
      result = Verdict.fail(e.getLocalizedMessage());
    }
    return result;
  }

  /**
   * Collects every failing address as "address: reason", one per line, instead of stopping at the
   * first failure. Duplicates are checked once because the split produces a set.
   */
  public static Verdict validateAll(String addresses) {
    Set<String> addressList = EmailAddresses.splitAddresses(addresses);
    Verdict validationResult = Verdict.pass();
    for (String address : addressList) {
      Verdict singleResult = EmailAddresses.validate2(address);
      if (singleResult.isFailed()) {
        String message = String.format("%s: %s", address, singleResult.getDetail());
        if (validationResult.isFailed()) {
          validationResult =
              Verdict.fail(validationResult.getDetail() + System.lineSeparator() + message);
        } else {
          validationResult = Verdict.fail(message);
        }
      }
    }
    return validationResult;
  }

  /**
   * Splits the supplied comma separated addresses and keeps only the valid ones.
   *
   * @param addresses a comma separated string of email addresses to separate and validate
   * @return the unmodifiable collection of all valid email addresses; never {@code null}
   */
  public static Set<String> filterValid(String addresses) {
    // Iteration order is unspecified because the result is an unmodifiable set.
    return splitAddresses(addresses).stream()
        .filter(part -> validate2(part).getPassed())
        .collect(toUnmodifiableSet());
  }

  /**
   * Removes all invalid email addresses from the supplied list, leaving only valid email addresses.
   * Useful for validating receiving email address lists.
   *
   * @param addresses a list of email addresses to validate
   * @return the modifiable collection all valid email addresses
   */
  public static Set<String> filterValidAddresses(List<String> addresses) {
    // Unlike filterValid, this keeps duplicates out but returns a mutable HashSet, and blank
    // entries pass validation and are kept.
    return addresses.stream().filter(e -> validate2(e).getPassed()).collect(toCollection(HashSet::new));
  }

  private static Set<String> splitAddresses(String addresses) {
    return Arrays.stream(ADDRESS_SEPARATOR.split(addresses))
        .filter(not(String::isBlank))
        .collect(toUnmodifiableSet());
  }

  /**
   * Keeps order and duplicates, which splitAddresses does not.
   */
  public static List<String> splitToList(String addresses) {
    return Arrays.stream(ADDRESS_SEPARATOR.split(addresses))
        .filter(not(String::isBlank))
        .toList();
  }

}
