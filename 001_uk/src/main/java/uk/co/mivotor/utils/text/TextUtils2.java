package uk.co.mivotor.utils.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A collection of string helper methods.
 */
public final class TextUtils2 {
  private static final Logger LOG = LogManager.getLogger(TextUtils2.class);
  private static final int MAX_LENGTH_FOR_WORD_TRUNCATION = 65;



  private static final int MAX_UNZIPPED_CHARS = 10000;

  private TextUtils2() {
  }

  /**
   * Return the given text, truncated to 100 chars and with a "..." in the middle.
   * @param original The input String.
   * @param maxWidth Not used; the width is always 100.
   * @return Input string modified as described above if it has 100 or more chars, otherwise un-changed string
   */
  @SuppressWarnings({"SameParameterValue", "squid:S109"})
  public static String abbreviateMiddle(String original, int maxWidth) {
    StringBuilder text = new StringBuilder();

    // With 100, start is 50 and end is 50: the result keeps 49 leading chars, "..." and 48
    // trailing chars, 100 chars total.
    final int maxLength = 100;
    final String suffix = "...";
    // Exactly 100 chars is still abbreviated, since only shorter input is returned unchanged.
    if (original.length() < maxLength) {
      text.append(original);
    } else {
      int start = Math.floorDiv(maxLength, 2);
      int end = maxLength - start;
      text.append(original.substring(0, start - 1));
      text.append(suffix);
      text.append(original.substring(original.length() - (end - 2)));
    }

    return text.toString();
  }

  /**
   * Create a new {@code StringConverter}.
   *
   * @param toStringFunction Converts from the type T<sub>1</sub>
   * @param fromStringFunction Converts from the {@code String}
   * @return A new {@code FunctionStringConverter} instance
   */
  public static FunctionStringConverter createConverter(Function toStringFunction, Function fromStringFunction) {
    return new FunctionStringConverter(toStringFunction, fromStringFunction);
  }


  /**
   * Truncate the given string to the given string width, truncating such that it fits at the back end (the back end of
   * the string is lost). The truncation occurs independent of the characters contained in the input string, the actual
   * truncation length is adjusted for upper and lower case as well as for actual length.
   * @param input string
   * @param widthInPixels truncate specific string width
   * @return the truncated string, or the input unchanged if it fits or is null
   */
  public static String truncateToWidth(String input, int widthInPixels) {
    String inputTruncated = input;

    if (input != null) {
      int inputLength = input.length();
      // Case mapping can change length, for example German sharp s becomes "SS", so the longest of
      // the three forms is used as the width estimate.
      int inputUcLength = input.toUpperCase(Locale.ROOT).length();
      int inputLcLength = input.toLowerCase(Locale.ROOT).length();
      int calculatedMax = Math.max(inputLength, Math.max(inputUcLength, inputLcLength));

      if (calculatedMax > widthInPixels) {
        int offsetCalc = calculatedMax - inputLength;
        // The width is reduced by however many chars case mapping added; if that makes truncIndex
        // negative, substring will throw.
        int truncIndex = widthInPixels - offsetCalc;
        inputTruncated = prefix(input, truncIndex);
      }
    }

    return inputTruncated;
  }

  /**
   * Truncate a string for using in a UI column
   *
   * @param input
   *              The original string
   * @param maxLength the longest string that is returned unchanged
   * @return truncated String
   */
  public static String truncateAtWord(String input, int maxLength) {
    String inputTruncated = input;
    // if the input is no longer than the limit
    // then no need to bother truncating it
    int longStringToAvoidTruncation = maxLength;
    // Input of maxLength chars or fewer, or null, is returned unchanged.
    if (input != null && input.length() > longStringToAvoidTruncation) {
      int truncIndex = 0;

      // try to find a space and truncate there
      int lastSpace = input.substring(0, longStringToAvoidTruncation).lastIndexOf(' ');
      if (lastSpace != -1) {
        truncIndex = lastSpace;
      } else {
        // otherwise just hack it
        truncIndex = longStringToAvoidTruncation;
      }


      inputTruncated = prefix(input, truncIndex);
    }
    return inputTruncated;
  }

  /**
   * Take an input string and compress it into a byte array using GZIP.
   * @param input The string to compress.
   * @return A byte array containing the compressed input.
   */
  public static byte[] compress(final String input) {
    // Empty input yields an empty array rather than a GZIP header, and decompress maps an empty
    // array back to "".
    byte[] compressedOutput = new byte[0];
    if (!input.isEmpty()) {
      try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
           GZIPOutputStream gzos = new GZIPOutputStream(outputStream);){
        // Write the content to the GZIP stream in chunks,
        // without splitting surrogate pairs between chunks.
        int start = 0;
        final int length = input.length();
        while (start < length) {
          // Despite its name this is the chunk end index: at most 10000 chars past start, clamped
          // to the input length.
          int chunkSize = Math.min(start + MAX_UNZIPPED_CHARS, length);
          SubstringResult substringResult;
          // The end may move back one char to keep a surrogate pair whole; the next chunk then
          // starts at that adjusted end, so nothing is skipped or repeated.
          substringResult = substringSafe(input, start, chunkSize);
          assert start == substringResult.getStartIndex();
          start = substringResult.getEndIndex();
          gzos.write(substringResult.getSubString().getBytes(StandardCharsets.UTF_8));
        }
        // Guards the invariant that the chunks together cover the whole input.
        if (start != length) {
          throw new IllegalStateException(start + "!= " + length);
        }

        // Calling finish() allows the compression to complete, so the output is a valid GZIP file
        gzos.finish();

        compressedOutput = outputStream.toByteArray();

      } catch (final IOException e) {
        // In-memory streams are not expected to fail, so fail hard
        LOG.fatal(() -> "Exception while compressing string. " + e, e);
        // IOException is converted to an unchecked AssertionError, so callers need not handle it.
        throw new AssertionError(e);
      }
    }
    return compressedOutput;
  }


  /**
   * Attempt to decompress a string. In the case of an error,
   * will return Optional.empty()
   * @param input The compressed data as an array of bytes.
   * @return An Optional string containing the decompressed input, or an empty Optional in
   * the case of an error.
   */
  public static Optional<String> decompressSafely(final byte[] input) {
    Optional<String> result = Optional.empty();
    try {
      result = Optional.of(decompress(input));
    } catch (IOException e) {
      // Only IOException is mapped to empty; other runtime exceptions still propagate.
      LOG.warn("Unable to uncompress string");
    }
    return result;
  }


  /**
   * Take a byte array as input and decompress using GZIP.
   * Returns the decompressed data as an UTF8 string.
   *
   * @param input the GZIP compressed data
   * @return an empty string if the input is empty, or a string converted
   *  from the UTF8 byte array if it is not empty.
   * @throws IOException if the data cannot be decompressed
   */
  public static String decompress(final byte[] input) throws IOException {

    String output = "";

    // Empty input returns "" without creating a GZIP stream, mirroring compress.
    if (input.length > 0) {

      try (InputStream gzis = new GZIPInputStream(new ByteArrayInputStream(input))) {
        output = IOUtils.toString(gzis, StandardCharsets.UTF_8);
      } catch (IOException e) {
        // log to fatal and rethrow
        LOG.fatal(() -> "Exception while uncompressing string. " + e, e);
        throw e;
      }
    }
    return output;
  }

  /**
   * Splits the provided text into an array, using spaces as the separator and double quotes to define quoted fields.
   * Preserves all tokens, including empty tokens created by adjacent separators. This is an alternative to using the
   * default StringTokenizer which ignores adjacent delimeters.
   *
   * @param str             the String to parse
   * @param delimiter       not used; the separator is always a space
   * @param quoteDefinition not used; the quote is always a double quote
   * @return
   * An array of parsed fields.
   * Returns an array holding one empty string if the input string is empty.
   */
  public static String[] splitQuoted(final String str, final char delimiter, final char quoteDefinition) {
    List<String> resultTokens = new ArrayList<>();
    boolean inQuotes = false;
    StringBuilder token = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char currentChar = str.charAt(i);
      // A quote toggles quoting and is never added to the token, so quotes are stripped from the
      // output.
      if (currentChar == '"') {
        // flip from not within quotes to within/not within
        inQuotes = !inQuotes;
      }
      // Each unquoted space ends a token, so "a  b" gives "a", "" and "b".
      if (currentChar == ' ' && !inQuotes) {
        resultTokens.add(token.toString());
        token = new StringBuilder();
      } else {
        if (currentChar != '"') {
          token.append(currentChar);
        }

      }
    }
    // The last token is always added, which is why empty input yields one empty string.
    resultTokens.add(token.toString());

    return resultTokens.toArray(new String[0]);
  }


  /**
   * Helper method to select one of three strings based on the sign of the number provided
   * @param numericValue the number to check
   * @param lessThanZeroString the String returned for negative numbers
   * @param zeroString the String returned if the value is zero
   * @param greaterThanZeroString the String returned if the value is greater than zero
   * @return either lessThanZeroString, zeroString or greaterThanZeroString dependant on the condition
   */
  public static String selectBySign(Number numericValue, String lessThanZeroString, String zeroString, String greaterThanZeroString) {
    // Comparison is done on doubleValue; NaN fails both tests and returns zeroString.
    if (numericValue.doubleValue() < 0.0) {
      return lessThanZeroString;
    } else if (numericValue.doubleValue() > 0.0) {
      return greaterThanZeroString;
    } else {
      return zeroString;
    }
  }

  /**
   * Given a {@code proposedName} and a list of {@code existingNames}, return a name that is not already present in the
   * list of {@code existingNames}.
   *
   * <p>Any numeric {@code _k} suffix is first removed from {@code proposedName}. If no existing name starts with the
   * resulting name, it is returned as is. Otherwise {@code _k} (where {@code k} is one more than the highest numeric
   * suffix among the matching existing names) is appended to the returned name.</p>
   *
   * @param proposedName The name for which we wish to obtain a unique value.
   * @param existingNames A collection of names which have already been allocated to objects.
   * @return A unique name.
   */
  public static String uniqueName(String proposedName, List<String> existingNames) {
    String uniqueName = proposedName;

    // Removing an existing "_k" suffix stops names growing as "x_1_1" when a generated name is
    // proposed again.
    int suffixCharIndex = findNumericSuffixIndex(proposedName);
    if (suffixCharIndex != -1) {
      uniqueName = uniqueName.substring(0, suffixCharIndex);
    }

    final String baseName = uniqueName;
    // startsWith also matches longer names, so "ab" counts "abc_4" and yields "ab_5". Names with
    // no numeric suffix count as 0, so an existing "x" gives "x_1".
    int highestSoFar = existingNames.stream()
        .filter(item -> item.startsWith(baseName))
        .mapToInt(TextUtils2::parseNumericSuffix)
        .max().orElse(-1);

    if (highestSoFar != -1) {
      uniqueName = uniqueName + "_" + (highestSoFar + 1);
    }
    return uniqueName;
  }


  /**
   * Url decode a String. The method will continue to urldecode a string until it does not change.
   * This is useful for cases when a string has been double URL encoded.
   * <p>
   * If a string has a bad escape sequence, for example %9-, the escape sequence will be retained.
   *
   * @param s the urlencoded String to decode
   * @return the decoded string.
   */
  public static String urlDecodeFully(String s) {
    String current = urlDecodeOnce(s);
    String last = s;
    // Decoding repeats until a pass changes nothing, so "%2541" becomes "%41" and then "A".
    while (!current.equals(last)) {
      last = current;
      current = urlDecodeOnce(current);
    }
    return current;
  }

  /**
   * Attempt to decode the provided string using URLDecoder.
   * The function will decode %XX sequences encountered in a string.
   * The function will not throw exceptions due to invalid escape sequences
   *
   * @param input the string to urldecode
   * @return the string with any percent encoding decoded
   */
  private static String urlDecodeOnce(String input) {

    StringBuilder decodedOutput = new StringBuilder(input.length());
    boolean seekingStartOfSequence = false;
    StringBuilder escapeSequence = new StringBuilder();

    for (int i = 0; i < input.length(); i++) {

      // if not decoding an encoded sequence, or an encoded sequence
      // and the char is not a % encoding char then just append it as it is
      char currentChar = input.charAt(i);
      if (currentChar == '%') {
        // A second '%' while a sequence is open is appended to it; the length check below then
        // treats every 3 chars as one group.
        seekingStartOfSequence = true;
        escapeSequence.append(currentChar);
      } else if (seekingStartOfSequence) {
        escapeSequence.append(currentChar);
        // Groups of 3 chars ('%' and two more) are collected; adjacent groups are decoded together
        // so a multi-byte UTF-8 char split across groups combines.
        if (escapeSequence.length() % 3 == 0) {
          seekingStartOfSequence = false;
        }
      } else {
        decodedOutput.append(decodeGroups(escapeSequence.toString()));
        escapeSequence.setLength(0);
        decodedOutput.append(currentChar);
      }

    }
    // decode complete groups and keep an incomplete escape sequence at the end of the input
    int complete = escapeSequence.length() - escapeSequence.length() % 3;
    decodedOutput.append(decodeGroups(escapeSequence.substring(0, complete)));
    decodedOutput.append(escapeSequence.substring(complete));
    return decodedOutput.toString();
  }

  private static String decodeGroups(String sequence) {
    String decoded = decodeQuietly(sequence);
    if (decoded.equals(sequence) && sequence.length() > 3) {
      StringBuilder groups = new StringBuilder();
      for (int g = 0; g < sequence.length(); g += 3) {
        groups.append(decodeQuietly(sequence.substring(g, g + 3)));
      }
      decoded = groups.toString();
    }
    return decoded;
  }

  /**
   * Find the index of a numeric suffix in the given {@code input}.
   *
   * @param input The string in which we wish to find a numeric suffix, if present.
   * @return The index of the numeric suffix if present, or {@code -1} if not found.
   */
  private static int findNumericSuffixIndex(String input) {
    int suffixCharIndex = input.lastIndexOf('_');
    if (suffixCharIndex != -1) {
      String suffix = input.substring(suffixCharIndex + 1, input.length());
      try {
        // Only checks that the text after the last '_' parses as an int; "x_" and "x_abc" have no
        // suffix, while "x_-2" does.
        Integer.parseInt(suffix);
      } catch (NumberFormatException e) {
        suffixCharIndex = -1;
      }
    }
    return suffixCharIndex;
  }


  /**
   * Given an {@code input} string, parse any numeric suffix from the end of the string and return it. If not suffix
   * exists in the {@code input} string, return 0.
   *
   * @param input A string from which we wish to parse an optional numeric suffix, separated by a {@code _} character.
   * @return The parsed value, or 0 if no numeric suffix is found.
   */
  private static int parseNumericSuffix(String input) {
    int parsedValue = 0;

    int suffixCharIndex = findNumericSuffixIndex(input);
    if (suffixCharIndex != -1) {
      String suffix = input.substring(suffixCharIndex + 1, input.length());
      try {
        parsedValue = Integer.parseInt(suffix);
      } catch (NumberFormatException e) {
        // Fall through to allow default parsedValue of 0.
      }
    }

    return parsedValue;
  }

  /**
   * Get the prefix of the input string.
   *
   * @param input    The string.
   * @param endIndex The end of the prefix.
   * @return The prefix of the input, containing all characters from {@code input} before {@code endIndex}.
   */
  private static String prefix(final String input, final int endIndex) {
    final SubstringResult result = substringSafe(input, 0, endIndex);
    return result.getSubString();
  }

  /**
   * Perform the string substring operation however check that the start- and end- indexes do not
   * split a surrogate pair.
   *
   * @param input         The string.
   * @param startIndex    The start index.
   * @param endIndex      The end index.
   * @return the subString from startIndex and endIndex. Note that startIndex and endIndex might
   * have to be adjusted to not split surrogate pairs. {@link SubstringResult#getStartIndex()}
   * and {@link SubstringResult#getEndIndex()} can be used to adjust the start- and end- indexes for
   * subsequent operations.
   */
  private static SubstringResult substringSafe(final String input,
                                               final int startIndex, final int endIndex) {
    // Both ends move back by at most one char; indexes 0 and the length are never changed.
    int newStart = safeBoundary(input, startIndex);
    int newEnd = safeBoundary(input, endIndex);
    if (LOG.isDebugEnabled() && newStart != startIndex) {
      LOG.debug(() -> "Backing off start index");
    }
    if (LOG.isDebugEnabled() && newEnd != endIndex) {
      LOG.debug(() -> "Backing off end index");
    }
    final String subString = input.substring(newStart, newEnd);
    return new SubstringResult(subString, newStart, newEnd);
  }


  /**
   * Convert a char boundary index into a boundary index that, if it is inside of a surrogate pair,
   * is set to the index less than the current one.
   *
   * @param input         The string.
   * @param currentIndex  The current index that might be adjusted.
   * @return The new index that is suitable to be used as an index boundary for a
   * substring operation.
   */
  private static int safeBoundary(final String input,
                                  final int currentIndex) {
    // Index 0 and the length are always valid boundaries; an index beyond the length is left for
    // substring to reject.
    if (currentIndex > 0 && currentIndex < input.length()) {
      char charAtIndex = input.charAt(currentIndex);
      // A low surrogate here means the index falls between the two halves of a pair, so moving
      // back one keeps the pair together.
      if (Character.isLowSurrogate(charAtIndex)) {
        return currentIndex - 1;
      }
    }
    return currentIndex;
  }

  private static String decodeQuietly(String input) {
    try {
      // Decoding a run of escape groups; URLDecoder also turns '+' into a space, but only
      // inside a group.
      return URLDecoder.decode(input, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      // given that the URLDecoder failed, return the source escape sequences as it was
      return input;
    }
  }


}
