/*
 * Lists every stored Walk_Money row and the total of their COIN values. onCreateView resets the
 * list, the coin list and the total, then opens MeltaVanDatabase. loadRecords copies each cursor
 * row into an ItemData, closes the cursor and database, and sums the coins. It then hands the
 * reversed list to a RecordAdapter in a RecyclerView, or shows the no-data text when the table is
 * empty.
 */
package com.meltavan.map;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.R;
import com.meltavan.adapter.RecordAdapter;
import com.meltavan.activity.ItemData;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.utils.ViewStyler;

import java.util.ArrayList;
import java.util.Collections;

public class RecordFragment extends Fragment {

	private View rootView;
	private TextView noDataView;
	private ArrayList<ItemData> records;
	MeltaVanDatabase database;
	private TextView rewardPointView;

	private RecyclerView recyclerView;

	private ArrayList<Integer> coinlist;
	private ArrayList<String> dateCreated;
	private int coin = 0;

	public RecordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_record, container, false);
		bindViews();
		// These lists and the total are reset on every view creation, so recreating the view does
		// not add rows or coins onto the previous ones.
		records = new ArrayList<>();
		coinlist = new ArrayList<>();
		coin = 0;
		database = new MeltaVanDatabase(getActivity());
		initUtils();
		loadRecords();
		return rootView;
	}

	private void bindViews() {
		noDataView = rootView.findViewById(R.id.tvnodata);
		recyclerView = rootView
				.findViewById(R.id.card_recycler_view);
		rewardPointView = rootView.findViewById(R.id.tvrewardpoint);

	}

	/**
	 * Loads every stored row into records, adds up the COIN values, and shows the list or the
	 * empty-state text.
	 */
	private void loadRecords() {

		Cursor cu = database.queryRecords();

		if (cu.getCount() > 0) {
			if (cu.moveToFirst()) {
				do {

					ItemData data = new ItemData();

					// ItemData's generic setters carry the columns: USERID as label, U_NAME as
					// title, the coordinates as description and subtitle, and so on down to
					// STEPCOUNT as extra; CURRENT_STEPCOUNT is not read.
					data.setLabel(cu.getString(cu.getColumnIndex("USERID")));
					data.setTitle(cu.getString(cu.getColumnIndex("U_NAME")));
					data.setDescription(cu.getString(cu
							.getColumnIndex("LATITUDE")));
					data.setSubtitle(cu.getString(cu
							.getColumnIndex("LONGITUDE")));
					data.setHint(cu.getString(cu.getColumnIndex("WALK_STEP")));
					data.setCategory(cu.getString(cu.getColumnIndex("DATECREATED")));
					data.setCount(cu.getString(cu.getColumnIndex("COIN")));
					data.setNotes(cu.getString(cu.getColumnIndex("CALORY")));
					data.setSummary(cu.getString(cu.getColumnIndex("HEARTRATE")));
					data.setExtra(cu.getString(cu.getColumnIndex("STEPCOUNT")));

					records.add(data);

				} while (cu.moveToNext());
			}
			cu.close();
			// The cursor and database are closed before the UI is built, because the rows are
			// already copied into records.
			database.close();

			for (int i = 0; i < records.size(); i++) {
				// Each COIN text is parsed with Integer.valueOf, so rows "5" and "10" give a total
				// of 15; a value that is not a plain integer, such as "5.0", throws
				// NumberFormatException.
				coinlist.add(Integer.valueOf(records.get(i).getCount()));
				coin = coin + coinlist.get(i);
			}
			// Reversal comes after summing, which does not depend on order, and shows the rows in
			// the opposite of cursor order.
			Collections.reverse(records);
			Log.e("log", "coinlist=" + coinlist.size() + "===coin=" + coin);
			rewardPointView.setSelected(true);
			rewardPointView.setText("" + coin);
			noDataView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(new RecordAdapter(getActivity(), records, dateCreated, new RecordAdapter.OnRecordClickListener() {

				@Override
				public void onRecordClick(String title,int position) {

				}
			}));
		} else {
			cu.close();
			database.close();
			noDataView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	void initUtils() {
		try {
			new ViewStyler(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
