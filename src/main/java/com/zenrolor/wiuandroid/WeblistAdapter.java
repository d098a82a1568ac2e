/*
 * List adapter over WeblistItem rows with three view types chosen by each item's type: 0
 * separators, 1 feature cards, 2 bookmark rows. Each type inflates its own layout once, caches the
 * child views in a holder stored as the view's tag, and reuses that holder when a recycled view
 * comes back. Type 0 rows are disabled, so only cards and bookmark rows take clicks.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class WeblistAdapter extends ArrayAdapter
{
	final WeblistActivity activity;
	private List items;
	private LayoutInflater inflater;

	public WeblistAdapter(WeblistActivity weblistActivity, Context context, List items)
	{
		super(context, 0, items);
		activity = weblistActivity;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// Must be false so the list asks isEnabled row by row, which keeps separators unclickable.
		return false;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		WeblistItem item = (WeblistItem)items.get(position);
		return item.getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;
		// The tag casts below rely on the list recycling views by type, so a convertView always
		// comes from a row of the same type.
		int type = getItemViewType(position);
		switch (type)
		{
			case 0:
			{
				ItemViewHolder holder;
				if(convertView == null)
				{
					view = inflater.inflate(R.layout.row_bookmark_separator, parent, false);
					holder = new ItemViewHolder(activity);
					holder.title = (TextView) view.findViewById(R.id.separator_title);
					view.setTag(holder);
				}
				else
				{
					view = convertView;
					holder = (ItemViewHolder) view.getTag();
				}
				WeblistItem row = (WeblistItem) getItem(position);
				// Separators show the title field; cards and bookmark rows show the subtitle
				// instead.
				holder.title.setText(row.getTitle());
				break;
			}
			case 1:
			{
				CardViewHolder holder;
				if(convertView == null)
				{
					view = inflater.inflate(R.layout.row_feature_card, parent, false);
					holder = new CardViewHolder(activity);
					holder.title = (TextView) view.findViewById(R.id.header);
					holder.subtitle = (TextView) view.findViewById(R.id.content);
					holder.icon = (ImageView) view.findViewById(R.id.thumbnail);
					view.setTag(holder);
				}
				else
				{
					view = convertView;
					holder = (CardViewHolder) view.getTag();
				}
				WeblistItem row = (WeblistItem) getItem(position);
				// Cards put the subtitle in the header and the URL in the body; the title field is
				// not used for them.
				holder.title.setText(row.getSubtitle());
				holder.subtitle.setText(row.getUrl());
				holder.icon.setImageBitmap(row.getIcon());
				break;
		    }
			case 2:
			{
				RowViewHolder holder;
				if(convertView == null)
				{
					view = inflater.inflate(R.layout.row_bookmark_item, parent, false);
                    holder = new RowViewHolder(activity);
					holder.title = (TextView) view.findViewById(R.id.title);
					holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
					holder.icon = (ImageView) view.findViewById(R.id.faviconImageView);
                    holder.button = (ImageButton) view.findViewById(R.id.overflow_menu);
					view.setTag(holder);
				}
				else {
					view = convertView;
					holder = (RowViewHolder) view.getTag();
				}
				WeblistItem row = (WeblistItem) getItem(position);
				// Stores the position of the most recently bound bookmark row in a static field on
				// the activity.
				WeblistActivity.fake_count = position;
				holder.title.setText(row.getSubtitle());
				holder.subtitle.setText(row.getUrl());
				holder.icon.setImageBitmap(row.getIcon());
				// A new listener is attached on every bind, so a recycled button acts on this
				// row's position and not on the position it was first built for.
				holder.button.setOnClickListener(new ItemMenuClickListener(WeblistAdapter.this, position));
				break;
            }
			// A type outside 0 to 2 returns the recycled view unchanged, which is null when there
			// is none.
			default:
				view = convertView;
				break;
		}
        return view;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must equal the number of distinct types returned by getItemViewType: 0, 1 and 2 give 3.
		return 3;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return (getItemViewType(position) != 0);
	}
}
