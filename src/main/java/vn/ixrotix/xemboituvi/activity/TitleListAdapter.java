/*
 * Binds a list of titles to list rows, each showing one title in a TextView. Recycled rows are
 * reused through a holder stored as the view's tag. Tapping a row's text starts an activity in
 * this package, chosen by the row's position and loaded by class name. Positions 0 to 14 each map
 * to their own activity, and any other position falls back to the position 0 activity.
 */
package vn.ixrotix.xemboituvi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vn.ixrotix.chonngaytot.R;

public final class TitleListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<TitleEntity> titles;
	private Context context;

	/**
	 * The context is kept to get the inflater here and, later, to start activities from the click
	 * handlers.
	 */
	public TitleListAdapter(Context context, ArrayList<TitleEntity> titles) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.titles = titles;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return titles.size();
	}

	@Override
	public final Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, since rows are known only by their order.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated; the holder's
		// constructor tags it so a later reuse can read the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_ngay_tot, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TitleEntity title = (TitleEntity) getItem(position);
		holder.textView.setText(title.getTitle() + "");
		
		// The listener is set again on every bind so a recycled row opens the activity for its
		// current position, which is captured here because it is final.
		holder.textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row position selects the activity, which is loaded by class name
				String clsName;
				switch (position) {
					case 0:
						clsName = "XemNgayGioTotActivity";
						break;
					case 1:
						clsName = "XemNgayCuoiActivity";
						break;
					case 2:
						clsName = "XemNgayKhaiTruongActivity";
						break;
					case 3:
						clsName = "XemNgayKhoiCongActivity";
						break;
					case 4:
						clsName = "XemNgayDongThoActivity";
						break;
					case 5:
						clsName = "XemNgayDoTranActivity";
						break;
					case 6:
						clsName = "XemNgayNhapTrachActivity";
						break;
					case 7:
						clsName = "XemNgaySuaNhaActivity";
						break;
					case 8:
						clsName = "XemNgayDatBepActivity";
						break;
					case 9:
						clsName = "XemNgayKeGiuongActivity";
						break;
					case 10:
						clsName = "XemNgayMuaNhaActivity";
						break;
					case 11:
						clsName = "XemNgayKhaoDatActivity";
						break;
					case 12:
						clsName = "XemNgayNhamChucActivity";
						break;
					case 13:
						clsName = "XemNgayXuatHanhActivity";
						break;
					case 14:
						clsName = "XemNgayChonCatActivity";
						break;
					// For example, position 15 lands here and opens the same activity as position
					// 0.
					default:
						clsName = "XemNgayGioTotActivity";
						break;
				}
				// Class.forName throws if no class with this name exists in the package; the error
				// is only printed, and no activity starts.
				try {
					Intent intent = new Intent(context, Class.forName("vn.ixrotix.xemboituvi.activity." + clsName));
					context.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});

		return convertView;
	}

	private final class ViewHolder {
		private TextView textView;

		public ViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tvName);
			// Tagging the view with its holder lets reused rows skip findViewById.
			view.setTag(this);
		}
	}
}
