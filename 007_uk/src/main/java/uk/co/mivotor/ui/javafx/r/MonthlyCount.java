package uk.co.mivotor.ui.javafx.r;

import java.time.YearMonth;

/** Log lines analysed in one month: one stop on the usage chart's ring. */
record MonthlyCount(YearMonth month, long count) {
}
