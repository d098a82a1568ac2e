/*
 * Album picker that calls configure so a chosen album opens in StandbyAlbumActivity, and adds no
 * menu items.
 */
package com.zenrolor.wiuandroid;

import android.os.Bundle;
import android.view.Menu;

public class StandbyAlbumSelectActivity extends AlbumSelectActivity
{

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
    	// configure runs before super.onCreate, so the target class is set before the base setup.
    	configure(this, StandbyAlbumActivity.class);

        super.onCreate (savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
