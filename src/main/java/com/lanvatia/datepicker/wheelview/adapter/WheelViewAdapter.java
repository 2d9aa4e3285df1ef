package com.lanvatia.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for view based wheel adapter.
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data on the adapter.
     * @param observer the observer will be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the registered observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Gets count of items in wheel
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Create a View for the wheel item with specified <code>index</code>
     * @param index the item position in wheel
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Create a View for an item that is out of wheel's items range
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
