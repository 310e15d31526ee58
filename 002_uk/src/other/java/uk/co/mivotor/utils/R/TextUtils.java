package uk.co.mivotor.utils.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper for common text operations.
 *
 */
@SuppressWarnings("PMD.GodClass")
public final class TextUtils {

  private static final Logger LOGGER = LogManager.getLogger(TextUtils.class);

  private TextUtils() {
  }

  /**
   * Truncates a string of 100 or more characters and puts '...' in the middle.
   * 
   * @param text to truncate
   * @param maxLength not used; the limit is fixed at 100
   * @return the truncated string or no change if string was shorter than 100
   */
  public static String abbreviateMiddle(String text, int maxLength) {
    final StringBuilder builder = new StringBuilder();
    if (text.length() < 100) {
      builder.append(text);
    } else {
      // 50 and 50: keeps 49 leading and 48 trailing characters around "...", so the result is
      // always exactly 100 characters.
      final int firstHalfIncSpace = Math.floorDiv(100, 2);
      final int secondHalfIncSpace = 100 - firstHalfIncSpace;
      builder.append(text.substring(0, firstHalfIncSpace - 1));
      builder.append("...");
      builder.append(text.substring(text.length() - (secondHalfIncSpace - 2)));
    }
    return builder.toString();
  }

  /**
   * Convinience method for constructing a string converter.
   *
   * @param toStringFunction
   * @param fromStringFunction
   * @return string converter
   */
  public static FunctionStringConverter converter(Function toStringFunction,
      Function fromStringFunction) {
    return new FunctionStringConverter(toStringFunction, fromStringFunction);
  }

  /**
   * Trucates text taken any capitalization.
   *
   * @param text to truncate
   * @param maxLength maximum allowed length for any case
   * @return truncated string
   */
  public static String truncateCaseAware(String text, int maxLength) {
    String result = text;
    if (text != null) {
      final int length = text.length();
      // Changing case can alter length, so the limit is applied to the longest of the three forms.
      int max = Math.max(length, text.toUpperCase().length());
      max = Math.max(max, text.toLowerCase().length());
      if (max > maxLength) {
        // Reduces the limit by the growth from case change; for example a 10-character text that
        // grows to 12 under a limit of 10 is cut to 8.
        result = truncateSafely(text, maxLength - (max - length));
      }
    }
    return result;
  }

  /** 
   * Truncates a string longer than 65 characters at the last word boundary within them. 
   * 
   * @param str the string to trim
   * @param suggestedLength not used; the limit is fixed at 65
   * @return a truncated string based on word boundaries 
   */ 
  public static String truncateAtWord(String str, int suggestedLength) { 
    String result = str;
    if (str != null && str.length() > 65) {
      // Cuts at the last space within the first 65 characters; the space itself is excluded.
      int end = str.substring(0, 65).lastIndexOf(' ');
      if (end == -1) { 
        // With no space, the text is cut hard at 65 characters.
        end = 65; 
      }
      result = truncateSafely(str, end);
    } 
    return result;
  }

  /**
   * Compresses a string.
   *
   * @param string to compress
   * @return compressed string
   */
  @SuppressWarnings("PMD.ConfusingTernary")
  public static byte[] compress(String string) {
    // An empty string compresses to an empty array, not to a gzip header.
    byte[] result = new byte[0];
    if (!string.isEmpty()) {
      int i = 0;
      final int length = string.length();

      try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
          GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);) {
        while (i < length) {
          // Writes in chunks of about 10000 characters, each boundary moved back so that a
          // surrogate pair is not split.
          final SubstringResult tuple = safeSubstring(string, i,
              Math.min(i + 10000, length));
          assert i == tuple.startIndex();
          i = tuple.endIndex();
          gzipStream.write(tuple.subString().getBytes(StandardCharsets.UTF_8));
        }
        // The loop must end exactly at the string length; otherwise characters would be lost.
        if (i != length) {
          throw new IllegalStateException(i + "!= " + length);
        }
        // Finishes the gzip trailer before the bytes are read.
        gzipStream.finish();
        result = byteStream.toByteArray();
      } catch (IOException e) {
        LOGGER.fatal(() -> "Exception while compressing string. " + e, e);
        // Raised as an error, since writing to an in-memory stream is not expected to fail.
        throw new AssertionError(e);
      }
    }
    return result;
  }

  /**
   * Attempts to decompress a string.
   *
   * @param compressed input
   * @return optional of decompressed string
   */
  public static Optional<String> tryDecompress(byte[] compressed) {
    Optional<String> value = Optional.empty();
    try {
      // Decompression failures give an empty result instead of an exception.
      value = Optional.of(decompress(compressed));
    } catch (IOException e) {
      LOGGER.warn("Unable to uncompress string");
    }
    return value;
  }

  /**
   * Uncompresses string.
   * @param textBytes bytes
   * @return string
   * @throws IOException on exception
   */
  public static String decompress(byte[] textBytes) throws IOException {
    String result = "";
    // An empty array decompresses to an empty string, matching compress.
    if (textBytes.length > 0) {
      try (InputStream textIs = new GZIPInputStream(new ByteArrayInputStream(textBytes));) {
        result = IOUtils.toString(textIs, StandardCharsets.UTF_8);
      } catch (IOException e) {
        LOGGER.fatal(() -> "Exception while uncompressing string. " + e, e);
        throw e;
      }
    }
    return result;
  }

  /**
   * Splits a given String at spaces unless quoted by double quotes.
   *
   * @param input
   * @param splittingCharacter not used; splitting is always on ' '
   * @param quoteCharacter not used; quoting is always with '"'
   * @return string
   */
  public static String[] splitRespectingQuotes(String input, char splittingCharacter,
      char quoteCharacter) {
    final List<String> strings = new ArrayList<>();
    boolean quoting = false;
    StringBuilder nextString = new StringBuilder();
    for (int i = 0; i < input.length(); i++) {
      final char c = input.charAt(i);
      // Quote characters toggle quoting and are never kept in the output.
      if (c == '"') {
        quoting = !quoting;
      }

      if (c == ' ' && !quoting) {
        // Consecutive or leading spaces produce empty entries; for example "a  b" gives "a", "",
        // "b".
        strings.add(nextString.toString());
        nextString = new StringBuilder();
      } else if (c != '"') {
        nextString.append(c);
      }
    }
    // The last token is always added, so an empty input gives one empty string.
    strings.add(nextString.toString());
    return strings.toArray(new String[0]);
  }

  /**
   * Returns {@code falseCharacter} if &lt; 0.0, or {@code zeroCharacter} if ==
   * 0.0, or {@code trueCharacter} if &gt; 0.0.
   *
   * @param val the number to test.
   * @param falseCharacter the character to return if {@code val < 0.0}.
   * @param zeroCharacter the character to return if {@code val == 0.0}.
   * @param trueCharacter the character to return if {@code val > 0.0}.
   *
   * @return either {@code trueCharacter}, {@code falseCharacter}, or {@code zeroCharacter}.
   */
  public static String chooseBySign(Number val,
      String falseCharacter, String zeroCharacter, String trueCharacter) {
    // NaN is neither below nor above zero, so it returns zeroCharacter.
    if (val.doubleValue() < 0.0) {
      return falseCharacter;
    } else if (val.doubleValue() > 0.0) {
      return trueCharacter;
    } else {
      return zeroCharacter;
    }
  }

  /**
   * Returns the name given, suffixed with an index if the name is already in the list.
   *
   * @param name         - the name to be made unique
   * @param existing     - list of names in current use
   * @return the name, suffixed by '_' and a number if needed, that does not already
   *         feature in the list
   */
  public static String uniqueName(String name, List<String> existing) {
    String seed = name;
    // A trailing numeric suffix such as "_3" is stripped, so "name_3" seeds from "name".
    int sufx = indexOfNumericSuffix(name);
    if (sufx != -1) {
      seed = name.substring(0, sufx);
    }

    final String localSeed = seed;
    // Any existing name with the seed as prefix counts; one without a suffix counts as 0. For "a"
    // with ["a", "a_2"] the result is "a_3".
    final int max = existing.stream()
        .filter(n -> n.startsWith(localSeed))
        .mapToInt(TextUtils::numericSuffix)
        .max()
        .orElse(-1);
    // If no existing name starts with the seed, the seed is returned without a suffix.
    return max == -1 ? seed : seed + '_' + (max + 1);
  }

  /**
   * Decodes String until it is stable i.e. decode again returns same string.
   * 
   * @param src partially encoded
   * @return fully decoded string
   */
  public static String decodeUntilStable(String src) {
    String subjectStr = decodeOnce(src);
    String firstIteration = src;
    // Repeats until a pass leaves the string unchanged; "%2541" decodes to "%41" then "A".
    while (!subjectStr.equals(firstIteration)) {
      firstIteration = subjectStr;
      subjectStr = decodeOnce(subjectStr);
    }
    return subjectStr;
  }

  /**
   * Decodes the percent-encoded sequences of a String once.
   * Sequences that cannot be decoded are kept as they are.
   * 
   * @param src partially encoded
   * @return decoded string
   */
  private static String decodeOnce(String src) {
    final StringBuilder mOut = new StringBuilder(src.length());
    boolean mPct = false;
    StringBuilder mPctString = new StringBuilder();
    for (int i = 0; i < src.length(); i++) {
      final char currentChar = src.charAt(i);
      if (currentChar == '%') {
        mPctString.append(currentChar);
        mPct = true;
      } else if (mPct) {
        mPctString.append(currentChar);
        // Each escape is a percent sign and two characters; a buffer of 3, 6 and so on is decoded
        // as one unit.
        if (mPctString.length() % 3 == 0
            && (i + 1 == src.length() || src.charAt(i + 1) != '%')) {
          // Invalid escapes are kept unchanged by urlDecode.
          mOut.append(decodeGroups(mPctString.toString()));
          mPct = false;
          mPctString = new StringBuilder();
        }
      } else {
        mOut.append(currentChar);
      }
    }
    // Decode complete groups and keep an incomplete trailing sequence
    final int complete = mPctString.length() - mPctString.length() % 3;
    mOut.append(decodeGroups(mPctString.substring(0, complete)));
    mOut.append(mPctString.substring(complete));
    return mOut.toString();
  }

  /**
   * Decodes a run of escapes as one unit; where that fails, each escape is decoded alone.
   */
  private static String decodeGroups(final String sequence) {
    String decoded = urlDecode(sequence);
    if (decoded.equals(sequence) && sequence.length() > 3) {
      final StringBuilder groups = new StringBuilder();
      for (int g = 0; g < sequence.length(); g += 3) {
        groups.append(urlDecode(sequence.substring(g, g + 3)));
      }
      decoded = groups.toString();
    }
    return decoded;
  }

  /**
   * Provides the index of the string suffix, if present.
   *
   * @param name to check for numeric suffix
   * @return location of numeric suffix, or -1 if non-existent
   */
  private static int indexOfNumericSuffix(String name) {
    int sufx = name.lastIndexOf('_');
    if (sufx != -1) {
      // An empty suffix such as "name_" fails to parse, so it counts as having no suffix.
      final String cand = name.substring(sufx + 1, name.length());
      try {
        // Suffixes too large for an int also fail to parse and are treated as absent.
        Integer.parseInt(cand);
      } catch (NumberFormatException e) {
        sufx = -1;
      }
    }
    return sufx;
  }

  /**
   * Provides numeric value of string suffix, if present, 0 otherwise.
   *
   * @param name to check for numeric suffix
   * @return value of numeric suffix, or 0 if non-existent
   */
  private static int numericSuffix(String name) {
    int result = 0;
    final int sufx = indexOfNumericSuffix(name);
    if (sufx != -1) {
      final String cand = name.substring(sufx + 1, name.length());
      try {
        result = Integer.parseInt(cand);
      } catch (NumberFormatException e) {
        // Just means it doesn't have a valid numeric suffix.
      }
    }
    return result;
  }

  /**
   * Truncates String 'safely', that is to say, without splitting a character.
   *
   * @param original string to truncate
   * @param endIndex maximum end index
   * @return truncated string
   */
  private static String truncateSafely(String original, int endIndex) {
    return safeSubstring(original, 0, endIndex).subString();
  }

  /**
   * Truncates String 'safely', that is to say, without splitting a character.
   *
   * @param original string to truncate
   * @param startIndex start location for substring
   * @param endIndex maximum end index
   * @return truncated string
   */
  private static SubstringResult safeSubstring(String original, int startIndex, int endIndex) {
    // If we are not misreading Unicode, only low surrogates can be in danger
    // of splitting.
    final int adjustedStartIndex = adjustForSurrogate(original, startIndex);
    final int adjustedEndIndex = adjustForSurrogate(original, endIndex);
    if (LOGGER.isDebugEnabled()) {
      if (adjustedStartIndex != startIndex) {
        LOGGER.debug(() -> "Backing off start index");
      }
      if (adjustedEndIndex != endIndex) {
        LOGGER.debug(() -> "Backing off end index");
      }
    }
    final String subString = original.substring(adjustedStartIndex, adjustedEndIndex);
    return new SubstringResult(subString, adjustedStartIndex, adjustedEndIndex);
  }

  /**
   * Adjusts index to avoid splitting a character.
   *
   * @param original
   * @param targetIndex
   * @return adjusted index
   */
  private static int adjustForSurrogate(String original, int targetIndex) {
    int returnIndex = targetIndex;
    // Index 0 and the string end never fall inside a pair, so they are left unchanged.
    if (targetIndex > 0 && targetIndex < original.length()) {
      final char c = original.charAt(targetIndex);
      if (Character.isLowSurrogate(c)) {
        // Moving back one position places the index before the high surrogate, keeping the pair
        // whole.
        returnIndex--;
      }
    }
    return returnIndex;
  }

  /**
   * Decodes string according to url rules using UTF_8 charset.
   * If IllegalArgumentException thrown, this is caught and original string returned.
   *
   * @param urlInput input
   * @return decoded string, or original string if exception encountered.
   */
  private static String urlDecode(final String urlInput) {
    String decoded;
    try {
      // A plus sign is decoded as a space.
      decoded = URLDecoder.decode(urlInput, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      // Malformed escapes such as "%zz" are returned as given.
      decoded = urlInput;
    }
    return decoded;
  }
}
