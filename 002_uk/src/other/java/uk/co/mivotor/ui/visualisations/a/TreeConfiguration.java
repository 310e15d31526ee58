/*
 * An abstract base for tree settings that adds duration, level width, orientation and node spacing
 * to the fields inherited from id406866189. The settings constructor gives many inherited fields
 * defaults: numbers, hex int values, a font name and flags. It also derives two of them from the
 * settings object, then sets the own four fields. The copying constructor hands the source to the
 * parent's copying constructor and copies those four fields itself.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id649765253;
import uk.co.mivotor.utils.V.k.id185793919;

public abstract class TreeConfiguration extends id406866189 {
	@SerializedName("duration")
	private int duration;
	@SerializedName("levelWidth")
	private int levelWidth;
	@SerializedName("orientation")
	private Orientation orientation;
	@SerializedName("nodeSpacing")
	private int nodeSpacing;

	protected TreeConfiguration(id185793919 appSettings) {
		// With no explicit super call, the parent's no-argument constructor runs first, so these
		// assignments replace any values it set.
		id142006137_2 = 12;
		id185793919_2 = 10;
		id406866189 = 10;
		id = uk.co.mivotor.utils.V.id142006137.id142006137(appSettings.id142006137());
		id234677204 = uk.co.mivotor.utils.V.id142006137.id142006137(appSettings.id185793919());
		id1434253325 = 0x909090;
		id247932021 = "SfRoboto";
		id499292051 = id1442529552.NORMAL;
		id1491090013 = id649765253.NORMAL;
		id1702790497 = true;
		id896187477 = false;
		id945878610 = 0x457118;
		id2017611188 = 0x2A55B5;
		id995128248_2 = 0xC92D2D;
		id284993349 = 0;
		id1088717679 = 0xFCBB31;
		id762949364 = false;
		id1042291041 = "";
		id2070281971 = 0xFEFE00;
		duration = 750;
		levelWidth = 200;
		orientation = Orientation.LEFT_TO_RIGHT;
		nodeSpacing = 15;
		id1575318163 = false;
		id1310657467 = false;
		id1248119542 = 0xFF8D8D;
		id1801461608 = 0x73B72B;
		id1500234459 = 0xFCBB31;
		id575491747 = 0xC92D2D;
		id1432038781_2 = 0x7C1414;
	}

	protected TreeConfiguration(TreeConfiguration c) {
		super(c);
		duration = c.duration;
		levelWidth = c.levelWidth;
		orientation = c.orientation;
		nodeSpacing = c.nodeSpacing;
	}

	public final int getLevelWidth() {
		return levelWidth;
	}

	public final void setLevelWidth(int width) {
		levelWidth = width;
	}

	public final Orientation getOrientation() {
		return orientation;
	}

	public final void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public final int getNodeSpacing() {
		return nodeSpacing;
	}

	public final void setNodeSpacing(int spacing) {
		nodeSpacing = spacing;
	}

	@Override
	public String toString() {
		// Delegates the text to a helper that receives this object.
		return id995128248.id1986286646(this);
	}
}
