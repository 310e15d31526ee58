package seo.spider.j;

public final class SerpTextFormatterFactory {

	/**
	 * Pixel limits for each layout row, in the order title, url, description.
	 */
	private static final int[][] DIMENSIONS =
			{{561, 340, 985}, {583, 226, 1020}, {583, 226, 1020},};

	/**
	 * Layout row 0 uses a 14pt url, while rows 1 and 2 use 12pt.
	 */
	public static SerpTextFormatter createRow0() {

		return new SerpTextFormatter(
				new id945878610(
						DIMENSIONS[0][0],
						TextUtils.defaultFamily(),
						20,
						id185793919::id185793919),
				new id945878610(
						DIMENSIONS[0][1],
						TextUtils.defaultFamily(),
						14,
						id185793919::id1986286646),
				new id945878610(
						DIMENSIONS[0][2],
						TextUtils.defaultFamily(),
						14,
						id185793919::id406866189));
	}

	public static SerpTextFormatter createRow2() {

		return new SerpTextFormatter(
				new id945878610(
						DIMENSIONS[2][0],
						TextUtils.defaultFamily(),
						20,
						id185793919::id185793919),
				new id945878610(
						DIMENSIONS[2][1],
						TextUtils.defaultFamily(),
						12,
						id185793919::id142006137),
				new id945878610(
						DIMENSIONS[2][2],
						TextUtils.defaultFamily(),
						14,
						id185793919::id406866189));
	}

	public static SerpTextFormatter createRow1() {

		return new SerpTextFormatter(
				new id945878610(
						DIMENSIONS[1][0],
						TextUtils.defaultFamily(),
						20,
						id185793919::id185793919),
				new id945878610(
						DIMENSIONS[1][1],
						TextUtils.defaultFamily(),
						12,
						id185793919::id142006137),
				new id945878610(
						DIMENSIONS[1][2],
						TextUtils.defaultFamily(),
						14,
						id185793919::id406866189));
	}
}
