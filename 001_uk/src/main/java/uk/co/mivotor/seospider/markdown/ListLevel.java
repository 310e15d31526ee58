package uk.co.mivotor.seospider.markdown;

/**
 * One level of the list stack kept by {@link ListIndenter}: the kind of list, the indent of its
 * markers, the number of items seen so far and, for ordered lists, the offset of the first number.
 */
final class ListLevel {
  final int kind;
  final int indent;
  /**
   * number and startOffset start at 0. Only kind and indent are fixed for a level.
   */
  int number;
  int startOffset;

  ListLevel(int kind, int indent) {
    this.kind = kind;
    this.indent = indent;
  }
}
