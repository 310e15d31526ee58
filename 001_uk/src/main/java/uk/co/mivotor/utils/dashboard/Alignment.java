package uk.co.mivotor.utils.dashboard;

enum Alignment {
  NONE(0, 0),

  LEADING(1, -1),

  TRAILING(0, 1);

  final int weight;
  final int direction;

  Alignment(final int weight, final int direction) {
    this.weight = weight;
    this.direction = direction;
  }

  /** Returns the size unchanged without a direction, else the larger signed extent, re-signed. */
  final double resolve(final double cellSize, final double value, final double fittingWidth) {
    // Example with direction -1: cellSize 10, value 4, fittingWidth 3 gives max(-10, -1) × -1 = 1;
    // NONE returns cellSize unchanged.
    return direction == 0
        ? cellSize
        : Math.max(cellSize * direction, fittingWidth - value) * direction;
  }
}
