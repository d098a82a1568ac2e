/*
 * Handles the picker's cancel button by clearing the selection flag and reporting the cancel to
 * the host; selectedIndex keeps its last value.
 */
package com.zenrolor.wiuandroid;

import android.content.DialogInterface;

class PickerCancelListener implements DialogInterface.OnClickListener {
    final PointerPickerDialog owner;
    PickerCancelListener(PointerPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.selected = false;
        owner.listener.onCancel();
    }
}
