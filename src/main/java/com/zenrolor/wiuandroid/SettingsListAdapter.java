/*
 * Builds the rows of the projector control list, one layout for each SettingItem type from 0 to 7:
 * name and address with connect and forget buttons, source choice, three section headers, power
 * buttons, volume, and disconnect. Each row's buttons get listener objects that call back into the
 * owning fragment's button, source and volume listeners, and most of them first record the scroll
 * position through saveScrollPosition. When the fragment's caps_pjcontrol argument is false,
 * control widgets are disabled instead of wired, while connect and disconnect stay wired.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

/**
 * Settings画面のアダプタークラス
 */
class SettingsListAdapter extends ArrayAdapter {
	/**
	 * LayoutInflaterを保持する
	 */
	private LayoutInflater inflater;

	/**
	 * アイテム一覧を保持する
	 */
	private List items;

	/**
	 * コンストラクタ
	 * 
	 * @param menuListFragment
	 *            このアダプターを使用するフラグメント
	 * @param context
	 *            コンテキスト
	 * @param items
	 *            アイテムリスト
	 */
	public SettingsListAdapter(ProjectorControlFragment menuListFragment,Context context, List items) {
		// Resource id 0 is passed because getView inflates its own layouts and never uses the
		// superclass's.
		super(context, 0, items);
		owner = menuListFragment;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * リストの現在のスクロール位置をコミットする
	 */
	public void saveScrollPosition() {
		// Nothing is saved when the list has no visible child; otherwise the first visible
		// position and that child's top offset are reported, for example 3 and -12 when row 3 is
		// partly scrolled off. Callers check buttonListener for null first, because this method
		// calls it directly.
		if (owner.getListView().getChildAt(0) != null) {
			owner.buttonListener.onScrollPositionChanged(owner.getListView().getFirstVisiblePosition(), owner.getListView().getChildAt(0).getTop());
		}
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list view ask isEnabled for each row, and only types 0, 3 and 5 report
		// enabled there.
		return false;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// 要素数を返す
		return items.size();
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Each item must be a SettingItem, and its type must lie in 0..7 to match
		// getViewTypeCount.
		return ((SettingItem) items.get(position)).getType();
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Button connectButton, forgetButton, disconnectButton;
		TextView projectorName, ipAddress, sourceSelector;
		Button resetButton, shutdownButton, rebootButton;
		Button volumeUpButton, volumeDownButton;
		ImageButton sourceSelectorButton;
		SeekBar volumeBar;
		TextView volumeText;
		String[] sourceItems;
		int checkedItem;
		int maxVol, minVol;
		String projectorNameText, ipAddressText;
		boolean isControllable;

		// Read once per call; false disables the controls in the name, source, power and volume
		// rows.
		isControllable = owner.getArguments().getBoolean("caps_pjcontrol");

		switch (getItemViewType(position)) {
		case 0: // プロジェクター名とIPアドレス
			// A recycled view comes only from rows of the same type, because the list keeps one
			// recycle pool per view type.
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_connect, parent, false);
			}
			projectorName = (TextView) view
					.findViewById(R.id.settings_projector_name);
			ipAddress = (TextView) view
					.findViewById(R.id.settings_ip_address);
			connectButton = (Button) view
					.findViewById(R.id.setting_connect_button);
			forgetButton = (Button) view
					.findViewById(R.id.setting_forget_button);
			projectorNameText = owner.getArguments().getString("pjName");
			ipAddressText = owner.getArguments().getString("ipAddress");
			projectorName.setText(projectorNameText);
			ipAddress.setText(ipAddressText);
			// Connect is wired whatever the control capability.
			connectButton
					.setOnClickListener(new ConnectClickListener(this));
			if (isControllable) {
				forgetButton
						.setOnClickListener(new ForgetClickListener(this));
			} else {
				forgetButton.setEnabled(false);
			}
			break;

		case 1: // Source選択
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_source, parent, false);
			}
			sourceSelector = (TextView) view
					.findViewById(R.id.settings_source_selected);
			sourceSelectorButton = (ImageButton) view
					.findViewById(R.id.settings_source_button);
			sourceItems = owner.getArguments()
					.getStringArray("sources");
			// The current source index both preselects the dialog item and picks the label shown,
			// so it must be a valid index into sourceItems.
			checkedItem = owner.sourceListener.getCurrentSource();
			if (isControllable) {
				sourceSelectorButton
						.setOnClickListener(new SourceChooserClickListener(
								this, sourceItems, checkedItem));
			} else {
				sourceSelector.setEnabled(false);
				sourceSelectorButton.setEnabled(false);
			}
			// Without a sources argument the label keeps its text and the fragment is told there
			// are no sources.
			if (null != sourceItems) {
				sourceSelector
						.setText(sourceItems[checkedItem]);
			} else {
				owner.sourceListener.showNoSource();
			}
			break;

		case 2: // ヘッダー
			if (view == null) {
				// The three header types share this layout and differ only in the text resource
				// they set.
				view = inflater.inflate(R.layout.settings_row_headertext, parent, false);
			}
			TextView uiHeader = (TextView) view.findViewById(R.id.settings_header_text);
			uiHeader.setText(R.string.settings_io_header);
			break;

		case 3: // 電源ボタン
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_power, parent, false);
			}
			resetButton = (Button) view
					.findViewById(R.id.settings_reset_button);
			shutdownButton = (Button) view
					.findViewById(R.id.settings_shutdown_button);
			rebootButton = (Button) view
					.findViewById(R.id.settings_reboot_button);
			if (isControllable) {
				resetButton
						.setOnClickListener(new ResetClickListener(this));
				shutdownButton
						.setOnClickListener(new ShutdownClickListener(this));
				rebootButton
						.setOnClickListener(new RebootClickListener(this));
			} else {
				resetButton.setEnabled(false);
				shutdownButton.setEnabled(false);
				rebootButton.setEnabled(false);
			}
			break;

		case 4: // ヘッダー
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_headertext,
						parent, false);
			}
			TextView mvHeader = (TextView) view
					.findViewById(R.id.settings_header_text);
			mvHeader.setText(R.string.settings_power_header);
			break;

		case 5: // 音量
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_volume,
						parent, false);
			}
			volumeUpButton = (Button) view
					.findViewById(R.id.volume_up_button);
			volumeDownButton = (Button) view
					.findViewById(R.id.volume_down_button);
			if (isControllable) {
				volumeUpButton.setOnClickListener(new VolumeUpClickListener(
						this));
				volumeDownButton
						.setOnClickListener(new VolumeDownClickListener(this));
			} else {
				volumeUpButton.setEnabled(false);
				volumeDownButton.setEnabled(false);
			}
			volumeBar = (SeekBar) view
					.findViewById(R.id.settings_main_volume_bar);
			volumeText = (TextView) view
					.findViewById(R.id.settings_main_volume_status);
			volumeBar.setProgress(owner.volumeListener
					.getVolume());
			maxVol = owner.getArguments().getInt("maxVol");
			volumeBar.setMax(maxVol);
			// minVol is not applied to the bar here; VolumeSeekListener enforces it when the
			// progress changes.
			minVol = owner.getArguments().getInt("minVol");
			// The label shows the bar's progress after setMax, not the raw value returned by
			// getVolume.
			volumeText.setText(String.valueOf(volumeBar.getProgress()));
			if (isControllable) {
				volumeBar
						.setOnSeekBarChangeListener(new VolumeSeekListener(this,
								minVol, volumeText));
			} else {
				volumeBar.setEnabled(false);
				volumeText.setEnabled(false);
			}
			break;

		case 6: // ヘッダー
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_headertext,
						parent, false);
			}
			TextView sqHeader = (TextView) view
					.findViewById(R.id.settings_header_text);
			sqHeader.setText(R.string.settings_sources);
			break;

		case 7: // 切断
			if (view == null) {
				view = inflater.inflate(R.layout.settings_row_disconnect, parent, false);
			}
			disconnectButton = (Button) view.findViewById(R.id.disconnect_button);
			// Disconnect is wired regardless of control capability.
			disconnectButton.setOnClickListener(new DisconnectClickListener(this));
			break;

		// Unknown types return the recycled view unchanged, or null if none was given.
		default:
			break;
		}

		return view;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// ViewTypeの数を返す
		return 8;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		// 各要素をクリックの有効／無効を返す
		return (getItemViewType(position) != 2
				&& getItemViewType(position) != 4
				&& getItemViewType(position) != 6
				&& getItemViewType(position) != 1
				&& getItemViewType(position) != 7);
	}

	/**
	 * The fragment that owns the list; listeners reach its button, source and volume listeners and
	 * its fragment manager through this field.
	 */
	final ProjectorControlFragment owner;
}
