/*
 * Fills the contents menu's list rows from ContentsItem entries and reuses recycled row views
 * through a ContentsViewHolder kept in each row's tag. How a row looks depends on the owning
 * activity's busy flag: the fifth row is highlighted while busy, and every other row is dimmed.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ContentsAdapter extends ArrayAdapter {

    final ContentsSelectActivity activity;
    
    private LayoutInflater inflater;
    private int layoutResId;

    public ContentsAdapter(ContentsSelectActivity activity, Context context, int layoutResId) {
        super(context, layoutResId);
        this.activity = activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ContentsViewHolder holder = null;
        
        // With a null convertView no row can be recycled, so a new row is inflated and its child
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ContentsViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ContentsViewHolder) convertView.getTag();
        }
        
        ContentsItem item = (ContentsItem) getItem(position);
        holder.title.setText(item.title);
        holder.target = item.target;
        holder.icon.setImageResource(item.iconRes);

        // Position 4 is the fifth row. While busy, the other rows become clickable and drop to 25%
        // opacity; a clickable row handles its own taps, so the list's item click listener does
        // not receive them.
        if (position == 4) {
            convertView.setBackgroundColor(activity.isBusy() ? activity.highlightColor : Color.TRANSPARENT);
        } else {
            convertView.setClickable(activity.isBusy());
            convertView.setAlpha(activity.isBusy() ? 0.25f : 1.0f);
        }
        
        return convertView;
    }

}
