/*
 * Single-method callback that receives the selected item's index.
 */
package com.ixvolin.captain.abaseShelf.timewheel;

public interface OnItemSelectedListener {
	void onItemSelected(int index);

}
