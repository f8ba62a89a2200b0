/*
 * Feeds a list of HoroscopeItem objects into a grid, one row_grid cell per item, showing an icon,
 * a name and an optional day line. getView inflates a cell only when the grid offers no view to
 * recycle. A RowViewHolder stored as the view's tag keeps the looked-up child views, so reused
 * cells skip findViewById.
 */
package vn.ixrotix.xemboituvi.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.ixrotix.chonngaytot.R;

public final class HoroscopeGridAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  /**
   * Held by reference, not copied, so getCount and getItem see whatever the caller's list holds at
   * the time.
   */
  private ArrayList<HoroscopeItem> items;

  public HoroscopeGridAdapter(Context context, ArrayList<HoroscopeItem> items) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    RowViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.row_grid, null);
      holder = new RowViewHolder(convertView);
    } else {
      holder = (RowViewHolder) convertView.getTag();
    }
    HoroscopeItem item = (HoroscopeItem) getItem(position);
    holder.icon.setImageResource(item.getIconResId());
    holder.name.setText(item.getName());
    // A recycled cell may still carry the previous item's visibility, so both branches set it;
    // GONE also removes the line's space from the cell.
    if (item.getDay() == null) {
      holder.day.setVisibility(View.GONE);
    } else {
      holder.day.setVisibility(View.VISIBLE);
      holder.day.setText(item.getDay());
    }
    return convertView;
  }

  private final class RowViewHolder {
    private ImageView icon;
    private TextView name;
    private TextView day;

    public RowViewHolder(View convertView) {
      icon = (ImageView) convertView.findViewById(R.id.imgIcon);
      name = (TextView) convertView.findViewById(R.id.tvName);
      day = (TextView) convertView.findViewById(R.id.tvDay);
      // Storing the holder as the tag is what lets getView's else branch recover it from a
      // recycled view.
      convertView.setTag(this);
    }
  }

}
