/*
 * Generic single-method callback invoked with the item that was clicked.
 */
package com.galnodor.ui.adapter;

public interface ItemCallback<T>
{
    void onItemClick(T item);
}
