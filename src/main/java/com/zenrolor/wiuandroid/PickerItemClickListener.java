/*
 * On a grid tap, records the tapped position as the selection, reports it to the host, then closes
 * the picker.
 */
package com.zenrolor.wiuandroid;

import android.view.View;
import android.widget.AdapterView;

class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final PointerPickerDialog owner;
    PickerItemClickListener(PointerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        owner.selectedIndex = position;
        owner.selected = true;
        owner.listener.onPointerSelected(position);
        owner.dismiss();
    }

}
