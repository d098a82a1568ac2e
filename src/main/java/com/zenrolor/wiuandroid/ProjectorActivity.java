/*
 * Screen for choosing and connecting to a projector. onCreate registers the activity as
 * ProjectorManager's listener and starts a device search. Results arrive in onDevicesUpdated,
 * which takes the manager's device array and refreshes the list adapter. The device name field is
 * filled from stored settings or Build.MODEL. The login, abort, error and connected callbacks each
 * dismiss progressDialog, and a successful connection closes the screen. The menu can search again
 * or open a dialog to connect by IP address.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.zenrolor.ieulite.IEU_Device;

public class ProjectorActivity extends WiuBaseActivity {
	Context context;

	@Override
	public void onDevicesUpdated() {
		// The field is replaced by the manager's array; the ten-slot array it starts with is only
		// used until the first update.
		devices = ProjectorManager.getInstance().devices;
		deviceAdapter.notifyDataSetChanged();
	}

	IEU_Device[] devices = new IEU_Device[10];

	IEU_Device selectedDevice = null;
	String selectedAddress = null;
	ListView deviceList = null;

	SettingsStore prefs = null;
	EditText nameEdit = null;
	CheckBox rememberCheckBox = null;
	ProgressDialog progressDialog ;

	@Override
	public void onLoginRequired() {
		// Builds the login dialog from dialog_login; the field with id login_password is handed to
		// the focus, remember and OK listeners.
		LayoutInflater inflater = getLayoutInflater();	
		View dialogLayout = inflater.inflate(R.layout.dialog_login, null);
		final EditText userNameEditText = (EditText) dialogLayout.findViewById(R.id.login_password);
		userNameEditText.setOnFocusChangeListener(new UserNameFocusListener(this)) ;		
		// This local checkbox belongs to the dialog and hides the field of the same name, which is
		// the checkbox on the screen itself.
		CheckBox rememberCheckBox = (CheckBox) dialogLayout.findViewById(R.id.login_remember);
		rememberCheckBox.setOnCheckedChangeListener(new RememberUserNameListener(this, userNameEditText));	
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_login)
		.setTitle(R.string.projector_login_title)
		.setView(dialogLayout)
		.setPositiveButton(R.string.ok,
				new LoginOkListener(this, userNameEditText))
		.setNegativeButton(R.string.cancel, new LoginCancelListener(this)).show();
		
		// The progress dialog is closed once the login dialog is up.
		dismissProgress(progressDialog);
		return ;
	}

	@Override
	public void onConnectionAborted() {
		super.onConnectionAborted();
		dismissProgress(progressDialog);
		return ;
		
	}
	

	@Override
	public void onConnectionError() {
		super.onConnectionError();		
	    dismissProgress(progressDialog);

		return ;
	}

	@Override
	public void onConnected() {
		super.updateConnectionState();
		dismissProgress(progressDialog);
		// Once connected, this screen closes and control returns to the screen that opened it.
		finish();
		return;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projector);
		context = this;
		
		
 		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		prefs = new SettingsStore(this);
        ProjectorManager.getInstance().setListener(this);
        ProjectorManager.getInstance().searchDevices();
		
		// デバイス名を入力
		nameEdit = (EditText) findViewById(R.id.projector_user_name);
		
		// デバイス名を決定
		String devname = prefs.getUserName(Build.MODEL);
		if (devname.equals("")) {		
			devname = Build.MODEL;
		}
		nameEdit.setText(devname);
		// Selection set at the text length puts the cursor after the last character.
		nameEdit.setSelection(nameEdit.getText().length());	// カーソルを最後に

		// TextChanged
		nameEdit.addTextChangedListener(new DeviceNameWatcher(this));
		
		rememberCheckBox = (CheckBox) findViewById(R.id.projector_remember);
		rememberCheckBox.setChecked(prefs.getRemember(false));
		rememberCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
				
		deviceList = (ListView) findViewById(R.id.projector_devices);
		deviceAdapter = new DeviceListAdapter(this, this);
		deviceList.setAdapter(deviceAdapter);
	}

	private DeviceListAdapter deviceAdapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_projector, menu);
		return true;
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // バックボタン
			finish();
			return true;
		case R.id.action_search_network: // ネットワーク検索
			ProjectorManager.getInstance().searchDevices(); // ネットワーク検索
			return true;
		case R.id.action_connect_ip: { // IP で接続
			final EditText edit_ip = new EditText(this);
			// The filter limits what can be typed into the address field; the dialog is prefilled
			// with selectedAddress when one is set.
			edit_ip.setFilters(new InputFilter[] { FileFilters.IP_ADDRESS_FILTER });
			edit_ip.setInputType(3);
			if (selectedAddress != null) {
				edit_ip.setText(selectedAddress.toString());
			}
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_ip_address)
					.setTitle(R.string.projector_ip_title)
					.setView(edit_ip)
					.setPositiveButton(R.string.ok,
							new IpAddressOkListener(this, edit_ip))
					.setNegativeButton(R.string.cancel,
							new IpAddressCancelListener(this))
					.show();
			return true;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onCreate and onResume both run on a first start, so two searches are requested then.
		ProjectorManager.getInstance().searchDevices();
	}

}
