/*
 * Nine color ints parsed once from hex strings; callers pick colors by array index, so the order
 * matters.
 */
package com.ixvolin.captain.abaseShelf.interfac;

import android.graphics.Color;

public interface Colors {
	int colors[] = { Color.parseColor("#D55400"), Color.parseColor("#2B3E51"),
			Color.parseColor("#00BD9C"), Color.parseColor("#227FBB"),
			Color.parseColor("#7F8C8D"), Color.parseColor("#FFCC5C"),
			Color.parseColor("#D55400"), Color.parseColor("#1AAF5D"),
			Color.parseColor("#EA7500") };
}
