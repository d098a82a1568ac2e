/*
 * Edits the title and URL of one bookmark row, chosen by the "positionId" intent extra. onCreate
 * reads every row of BookmarkTable, keeps the one whose id_ matches, and fills two text fields.
 * onPause writes both fields back with two separate updates, each opening and closing the
 * database.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.EditText;

public class EditActivity extends WiuBaseActivity {
	
	/***********/
	/* fields */
	/***********/
    private BookmarkDbHelper dbHelper;

    private EditText titleEdit;
    private EditText urlEdit;
    
	String originalTitle;
    String originalUrl;
    String editedTitle;
    String editedUrl;
    int currentId;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int positionId;



	/***********/
	/* private */
	/***********/
    private void updateBookmarkTitle(String newTitle){
        /* update bookmark title */
        try {
            SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title_", newTitle);
            // Changes only the row whose id_ equals positionId; if no row matches, nothing is
            // updated.
            sqlDb.update("BookmarkTable", 
                         values, 
                         "id_='"+ positionId +"'", 
                         null); 

            sqlDb.close();

        } catch (SQLException e) {
            Log.e("Error", e.toString());
        }
    }

    private void updateBookmarkUrl(String newUrl){
        /* update bookmark url */
        try {
            SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("url_", newUrl);
            sqlDb.update("BookmarkTable", 
                         values, 
                         "id_='"+ positionId +"'", 
                         null); 

            sqlDb.close();
        } catch (SQLException e) {
            Log.e("Error", e.toString());
        }
    }

    /***************/
	/* for WIU I/F */
	/***************/

	@Override
	public void onSettingsChanged() {
		super.loadBackground();
	}


	/********************/
	/* override methods */
	/********************/
	
    /** on create **/
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        
        Intent intent = getIntent();
        positionId = intent.getIntExtra("positionId", 0);

        titleEdit = (EditText)findViewById(R.id.editText1);
        urlEdit = (EditText)findViewById(R.id.editText2);

        dbHelper = new BookmarkDbHelper(this);
        SQLiteDatabase sqlDb = dbHelper.getWritableDatabase();
        Cursor cursor = sqlDb.query("BookmarkTable", 
                                    new String[]{"id_", "title_", "url_"},
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null);

        /* parse cursor */
        cursor.moveToFirst();
        // Every row is scanned, and a later match would overwrite an earlier one; if none matches,
        // both originals stay null.
        int rows = cursor.getCount();
        for (int i=0; i<rows; i++) {

            currentId = cursor.getInt(cursor.getColumnIndex("id_"));

            // currentId is a field, so after the loop it holds the id of the last row, not the
            // matched one.
            if ( currentId == positionId ) {
                originalTitle = cursor.getString(cursor.getColumnIndex("title_"));
                originalUrl = cursor.getString(cursor.getColumnIndex("url_"));
            }

            cursor.moveToNext();
        }
		
		/* release cursor */
		cursor.close();

        sqlDb.close();

        /* set data to edit text view */
        titleEdit.setText( originalTitle );
        // A null string shows as an empty field.
        urlEdit.setText( originalUrl );

        ActionBar bar = getActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_edit, menu);
        return true;
    }

    @Override
    public void onPause(){
        super.onPause();

        // Runs on every pause, including when the user leaves for another app, so edits are saved
        // without an explicit confirm.
        editedTitle = titleEdit.getText().toString();
        editedUrl = urlEdit.getText().toString();

        urlEdit.selectAll();
        titleEdit.selectAll();
        // The title and URL are written in two separate updates, so if the second fails the first
        // is still saved.
        updateBookmarkTitle( editedTitle );
        updateBookmarkUrl( editedUrl );
    }
    
}
