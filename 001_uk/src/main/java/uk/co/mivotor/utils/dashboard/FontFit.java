package uk.co.mivotor.utils.dashboard;

/** The widest digit of a font family, cached so it is measured once per
 * family. */
record FontFit(String family, int digit) {}
