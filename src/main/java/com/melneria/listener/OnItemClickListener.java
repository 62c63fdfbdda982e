/*
 * Callback contract for taps on an item and on its settings view.
 */
package com.melneria.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);

    void onItemSettingClick(View view,T item, int position);
}
