package com.lanvatia.datepicker.wheelview;

/**
 * Notified when an item of a WheelView is clicked, with that item's index.
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when current item is clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
