/*
 * Keeps nine named categorical colour palettes as static instances. Callers get new ColourPalette
 * objects built from these, so the accessors never hand out the static instances themselves. The
 * public paired field is the exception, since it is read directly. getAllPalettes returns the
 * palettes in the order of ALL_PALETTES, with Category10 first.
 */
package uk.co.mivotor.ui.visualisations.config;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.colours.ColourPalette;

public final class ColourPalettes
{
	private static ColourPalette c10 = new ColourPalette("Category10", List.of(0x1f77b4, 0xff7f0e, 0x2ca02c, 0xd62728, 0x9467bd, 0x8c564b, 0xe377c2, 0x7f7f7f, 0xbcbd22, 0x17becf));
	private static ColourPalette accent = new ColourPalette("Accent", List.of(0x7FC97F, 0xBEAED4, 0xFDC086, 0xFFFF99, 0x386CB0, 0xF0027F, 0xBF5B17, 0x666666));
	private static ColourPalette dark2 = new ColourPalette("Dark2", List.of(0x1b9e77, 0xd95f02, 0x7570b3, 0xe7298a, 0x66a61e, 0xe6ab02, 0xa6761d, 0x666666));
	public static final ColourPalette paired = new ColourPalette("Paired", List.of(0xA6CEE3, 0x1F78B4, 0xB2DF8A, 0x33A02C, 0xFB9A99, 0xE31A1C, 0xFDBF6F, 0xFF7F00, 0xCAB2D6, 0x6A3D9A, 0xFFFF99, 0xB15928));
	private static ColourPalette pastel1 = new ColourPalette("Pastel1", List.of(0xFBB4AE, 0xB3CDE3, 0xCCEBC5, 0xDECBE4, 0xFED9A6, 0xFFFFCC, 0xE5D8BD, 0xFDDAEC, 0xF2F2F2));
	private static ColourPalette pastel2 = new ColourPalette("Pastel2", List.of(0xB3E2CD, 0xFDCDAC, 0xCBD5E8, 0xF4CAE4, 0xE6F5C9, 0xFFF2AE, 0xF1E2CC, 0xCCCCCC));
	private static ColourPalette set1 = new ColourPalette("Set1", List.of(0xE41A1C, 0x377EB8, 0x4DAF4A, 0x984EA3, 0xFF7F00, 0xFFFF33, 0xA65628, 0xF781BF, 0x999999));
	private static ColourPalette set2 = new ColourPalette("Set2", List.of(0x66C2A5, 0xFC8D62, 0x8DA0CB, 0xE78AC3, 0xA6D854, 0xFFD92F, 0xE5C494, 0xB3B3B3));
	private static ColourPalette set3 = new ColourPalette("Set3", List.of(0x8DD3C7, 0xFFFFB3, 0xBEBADA, 0xFB8072, 0x80B1D3, 0xFDB462, 0xB3DE69, 0xFCCDE5, 0xD9D9D9, 0xBC80BD, 0xCCEBC5, 0xFFED6F));

	/**
	 * This order is the order callers get back. Adding a palette means declaring it as a field and
	 * also adding it to this fixed List.of.
	 */
	private static final List<ColourPalette> ALL_PALETTES = List.of(c10, accent, dark2, paired, pastel1, pastel2, set1, set2, set3);

	public static List<ColourPalette> getAllPalettes()
	{
		// A fresh ArrayList is built, so a caller may add, remove or reorder entries without
		// affecting ALL_PALETTES.
		var list = new ArrayList<ColourPalette>();

		ALL_PALETTES.forEach(palette -> list.add(new ColourPalette(palette)));
		return list;
	}

	public static ColourPalette getCategory10()
	{
		return new ColourPalette(c10);
	}
}
