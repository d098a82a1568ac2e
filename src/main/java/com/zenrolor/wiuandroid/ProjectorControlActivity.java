/*
 * Controls a connected projector through ProjectorManager. The args bundle collects the projector
 * name, address, volume range, sources, scroll position and control capability. Each new
 * ProjectorControlFragment is built from args. Fragment, header and footer callbacks reach the
 * manager only while it is connected, and most of them show a progress dialog first. When the
 * manager reports onStatusUpdated, the control fragment is replaced with a fresh one built from
 * args and the progress dialog is hidden. The info, source and volume range callbacks only update
 * args, so their values appear with the next replacement. When the connection is lost, a control
 * error occurs or a resume finds no connection, the screen sets result 132 and finishes.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import android.widget.Toast;

import java.util.Arrays;

public class ProjectorControlActivity extends WiuBaseActivity implements ControlFragmentListener, HeaderFragmentListener, FooterFragmentListener {
	/**
	 * One bundle reused for every control fragment, with keys pjName, ipAddress, maxVol, minVol,
	 * sources, scrollPosition, y and caps_pjcontrol.
	 */
	private Bundle args = new Bundle(); 
	private ProgressDialogFragment progressFragment = null;

	private void showProgress(){
		// A dialog that is still showing is dismissed before a new one is shown, so repeated
		// requests do not stack progress dialogs.
		if(progressFragment!=null && progressFragment.getLoadingDialog() != null && progressFragment.getLoadingDialog().isShowing()) {
			progressFragment.onDismiss(progressFragment.getLoadingDialog());
		}
		progressFragment = new ProgressDialogFragment();
		progressFragment.show(getFragmentManager(), "progress");		
	}

	private void hideProgress(){
		// Does nothing before the first showProgress call, and dismisses only when the fragment is
		// acting as a dialog.
		if (progressFragment != null) {
			if( progressFragment.getShowsDialog()) {
				progressFragment.onDismiss(progressFragment.getLoadingDialog());
			}
		}
	}

	@Override
	public void onConnectionLost() {
		super.onConnectionLost();
		hideProgress();
		setResult(132);
		finish();
	}
	
	@Override
	public void onSourceSelected(int selectedItem) {
        if (ProjectorManager.getInstance().isConnected()) {
    		showProgress();
            ProjectorManager.getInstance().selectSource(selectedItem);
        }
	}

	@Override
	public void onScrollPositionChanged(int scrollPosition, int y) {
        if (ProjectorManager.getInstance().isConnected()) {
       		// Stored in args so the fragment made on the next status update receives the current
       		// scroll offsets instead of the 0 set in onCreate.
       		args.putInt("scrollPosition", scrollPosition);
       		args.putInt("y",  y);
        }
	}

	@Override
	public void onShowWithIndex(int nextIndex) {
        if (ProjectorManager.getInstance().isConnected()) {
    		showProgress();
            ProjectorManager.getInstance().showWithIndex(nextIndex);
        }
	}

	@Override
	public void onDisconnectRequested() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().disconnect();
			hideProgress();
			finish();
		}
	}
	
	@Override
	public void onConnectionChanged() {
		super.updateConnectionState();
	}

	@Override
	public void onShowIts() {
		// The capability is stored first; the status request then leads to onStatusUpdated, which
		// builds a fragment with it.
		args.putBoolean("caps_pjcontrol", ProjectorManager.getInstance().hasControlCapability());
		ProjectorManager.getInstance().requestStatus();
	}

	@Override
	public void onConnected() {
		super.onConnected();
	}
	
	@Override
	public void onStopRequested() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();			
			ProjectorManager.getInstance().closeSession();
			hideProgress();
			finish();
		}
	}

	@Override
	public int getVolume() {
		// Returns 0 while not connected.
		int volume = 0;
		if (ProjectorManager.getInstance().isConnected()) {
			volume = ProjectorManager.getInstance().getVolume();
		}
		return volume;
	}


	@Override
	public void onRefreshRequested() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().requestStatus();
		}
	}

	@Override
	public void onVolumeUp() {
		if (ProjectorManager.getInstance().isConnected() ) {
		showProgress();	
		ProjectorManager.getInstance().volumeUp();
		}
	}

	@Override
	public void onVolumeDown() {
	     if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
	         ProjectorManager.getInstance().volumeDown();
	     }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projector_control);

		// Show the Up button in the action bar.
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Without a connection no fragments are added and the screen closes at once.
		if (ProjectorManager.getInstance().isConnected() ) {
			String pjName = ProjectorManager.getInstance().getProjectorName();
			String ipAddress = ProjectorManager.getInstance().getIpAddress();
			// Copying gives args its own array rather than the manager's.
			String[] sources = (String[]) Arrays.copyOf(ProjectorManager.getInstance().getSources(), ProjectorManager.getInstance().getSources().length);
			int maxVolume = ProjectorManager.getInstance().getMaxVolume();
			int minVolume = ProjectorManager.getInstance().getMinVolume();
			boolean capability = ProjectorManager.getInstance().hasControlCapability();
			new Bundle();
			args.putString("pjName", pjName);
			args.putString("ipAddress", ipAddress);
			args.putInt("maxVol", maxVolume);
			args.putInt("minVol", minVolume);
			args.putStringArray("sources", sources);
			args.putInt("scrollPosition", 0);
			args.putInt("y",  0);		
			args.putBoolean("caps_pjcontrol", capability);
			
			// The footer and the control fragment go into separate containers, in place of those
			// restored with a recreated screen. args is attached before the fragment is added.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ProjectorControlFragment fragment = new ProjectorControlFragment();
			ft.replace(R.id.control_footer, new ControlFooterFragment());
			
			fragment.setArguments(args);
			ft.replace(R.id.control_list, fragment);
			ft.commit();
		} else {
			finish();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_projector_control, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: // バックボタン
			finish();
			return true;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume(){
			super.onResume();
			if ( !ProjectorManager.getInstance().isConnected() ) {
				setResult(132);
				finish();
			} else if (ProjectorManager.getInstance().isConnected()) {
				showProgress();
				ProjectorManager.getInstance().requestStatus();
			}
	}

	@Override
	public void onMuteToggled() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().toggleMute();
		}
	}

	@Override
	public void onFreezeToggled(){
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().toggleFreeze();
		}
	}

	@Override
	public void onPictureToggled() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().togglePicture();
		}
	}


	@Override
	public int getCurrentSource() {
		// Returns 0 while not connected, like getVolume.
		int volume = 0;
		if (ProjectorManager.getInstance().isConnected()) {
			volume = ProjectorManager.getInstance().getCurrentSource();
		}
		return volume;
	}

	@Override
	public void onUpdateRequested() {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().requestStatus();
			args.putBoolean("caps_pjcontrol", ProjectorManager.getInstance().hasControlCapability());
		}
	}
	
	public void replaceControlFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ProjectorControlFragment fragment = new ProjectorControlFragment();
		fragment.setArguments(args);
		ft.replace(R.id.control_list, fragment);
		// commitAllowingStateLoss lets a status update that arrives after the activity state is
		// saved still replace the fragment; a plain commit would throw IllegalStateException in
		// that state.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onProjectorInfoUpdated() {
		super.onProjectorInfoUpdated();
		if (ProjectorManager.getInstance().isConnected()) {
			String pjName = ProjectorManager.getInstance().getProjectorName();
			String ipAddress = ProjectorManager.getInstance().getIpAddress();
			args.putString("pjName", pjName);
			args.putString("ipAddress", ipAddress);
		}
	}
	@Override
	public void onSourcesUpdated(){
		super.onSourcesUpdated();
		if (ProjectorManager.getInstance().isConnected()) {
			String[] sources = (String[]) Arrays.copyOf(ProjectorManager.getInstance().getSources(), ProjectorManager.getInstance().getSources().length);
			args.putStringArray("sources", sources);
		}
	}
	@Override
	public void onVolumeRangeUpdated(){
		super.onVolumeRangeUpdated(); 
		if (ProjectorManager.getInstance().isConnected()) {
			int maxVolume = ProjectorManager.getInstance().getMaxVolume();
			int minVolume = ProjectorManager.getInstance().getMinVolume();
			args.putInt("maxVol", maxVolume);
			args.putInt("minVol", minVolume);
		}
	}
	
	@Override
	public void onStatusUpdated(){
		 super.onStatusUpdated();
		// This is the point where values gathered in args since the last update become visible.
		replaceControlFragment();
		hideProgress();
	}
	
	@Override
	public void setVolume(int volume) {
		if (ProjectorManager.getInstance().isConnected()) {
			showProgress();
			ProjectorManager.getInstance().setVolume(volume);
		}
	}

	@Override
	public void showNoSource() {
		Toast.makeText(this, R.string.settings_no_source, Toast.LENGTH_SHORT).show();
	}

	// Powering off ends the session: onConnectionLost then closes the screen.
	@Override
	public void onShutdown() {
		if (ProjectorManager.getInstance().isConnected()) {
			ProjectorManager.getInstance().powerOff();
		}
	}

	// Restarting powers the projector off and on again; the session ends as after Shut down.
	@Override
	public void onReboot() {
		if (ProjectorManager.getInstance().isConnected()) {
			ProjectorManager.getInstance().restart();
		}
	}

	// Resetting ends the session: onConnectionLost then closes the screen.
	@Override
	public void onReset() {
		if (ProjectorManager.getInstance().isConnected()) {
			ProjectorManager.getInstance().resetConnection();
		}
	}

	// Connecting to another projector starts at the projector search.
	@Override
	public void onConnect() {
		startActivity(new Intent(this, ProjectorActivity.class));
	}

	// A forgotten projector is not searched for first any more, and this session ends.
	@Override
	public void onForget() {
		ProjectorManager.getInstance().forget();
		// After forgetting, the disconnect path runs, which disconnects and finishes only while
		// still connected.
		onDisconnectRequested();
	}

	@Override 
	public void onControlError(){
		 // Handled like a lost connection, with the same result code.
		 hideProgress();
			setResult(132);
			finish();

	}

}
