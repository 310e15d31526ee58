package seo.spider.ui;

/**
 * The style of XY chart (e.g. line, bar)
 */
enum SfXYChartStyle {
    /**
     * LINE colours line strokes and symbols, any other style colours bar fills.
     */
    LINE,
    BAR
}
