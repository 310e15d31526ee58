/*
 * Builds SnippetTruncator instances for three SERP layout rows, each from three SnippetFields in
 * title, url, description order. Each field takes its pixel limit from the shared DIMENSIONS table
 * by row index, its font from SERPHelpers.fontName(), and a formatting method reference from
 * id185793919.
 */
package seo.spider.j;

import seo.spider.serp.SerpSettings;
import seo.spider.serp.SnippetField;
import seo.spider.serp.SnippetTruncator;
import seo.spider.serps.SERPHelpers;

public final class SerpTextFormatterFactory {

	/**
	 * Pixel limits for each layout row, in the order title, url, description.
	 */
	private static final int[][] DIMENSIONS =
			{{561, 340, 985}, {583, 226, 1020}, {583, 226, 1020},};

	/**
	 * Layout row 0 uses a 14pt url, while rows 1 and 2 use 12pt.
	 */
	public static SnippetTruncator createRow0() {

		// Title is 20 and description 14 in every row; only row 0 pairs its url with id1986286646
		// and a 340-pixel limit.
		return new SnippetTruncator(
				new SnippetField(
						DIMENSIONS[0][0],
						SERPHelpers.fontName(),
						20,
						id185793919::id185793919),
				new SnippetField(
						DIMENSIONS[0][1],
						SERPHelpers.fontName(),
						14,
						id185793919::id1986286646),
				new SnippetField(
						DIMENSIONS[0][2],
						SERPHelpers.fontName(),
						14,
						id185793919::id406866189));
	}

	/**
	 * Rows 2 and 1 build identical truncators (limits 583, 226, 1020, same sizes and method
	 * references), differing only in which DIMENSIONS row they read.
	 */
	public static SnippetTruncator createRow2() {

		return new SnippetTruncator(
				new SnippetField(
						DIMENSIONS[2][0],
						SERPHelpers.fontName(),
						20,
						id185793919::id185793919),
				new SnippetField(
						DIMENSIONS[2][1],
						SERPHelpers.fontName(),
						12,
						id185793919::id142006137),
				new SnippetField(
						DIMENSIONS[2][2],
						SERPHelpers.fontName(),
						14,
						id185793919::id406866189));
	}

	public static SnippetTruncator createRow1() {

		return new SnippetTruncator(
				new SnippetField(
						DIMENSIONS[1][0],
						SERPHelpers.fontName(),
						20,
						id185793919::id185793919),
				new SnippetField(
						DIMENSIONS[1][1],
						SERPHelpers.fontName(),
						12,
						id185793919::id142006137),
				new SnippetField(
						DIMENSIONS[1][2],
						SERPHelpers.fontName(),
						14,
						id185793919::id406866189));
	}
}
