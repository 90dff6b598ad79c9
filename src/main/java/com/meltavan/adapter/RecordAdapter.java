/*
 * Shows stored activity records in a RecyclerView, one row per ItemData, with fields reused as
 * data: category as the date, hint as metres, extra as steps, notes as calories and summary as
 * heart rate. The units come from WalkstepPrefs each time a row is bound, so a changed preference
 * shows on the next bind. A tap on a row passes that record's title and position to the listener
 * given at construction.
 */
package com.meltavan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.R;
import com.meltavan.activity.ItemData;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordHolder> {

    private Context context;
    private ViewStyler fontApplier;
    private ArrayList<ItemData> items;
    /**
     * Receives taps; the first argument carries the record's title.
     */
    private final OnRecordClickListener clickListener;

    public interface OnRecordClickListener {
        void onRecordClick(String action, int position);
    }

    public class RecordHolder extends RecyclerView.ViewHolder {

        private TextView distanceText;
        private TextView stepsText;
        private TextView heartRateText;
        private TextView caloriesText;
        private TextView dateText;
        private RelativeLayout itemLayout;

        public RecordHolder(View itemView) {
            super(itemView);
            distanceText = itemView.findViewById(R.id.tv_step_count);
            stepsText = itemView.findViewById(R.id.tv_step_countnew);
            heartRateText = itemView.findViewById(R.id.tvheartrate);
            caloriesText = itemView.findViewById(R.id.tvcalary);

            dateText = itemView.findViewById(R.id.tv_datetime);
            // The row's tap target; the click listener goes on this layout rather than on the
            // whole item view.
            itemLayout = itemView.findViewById(R.id.llcategory);

        }

    }

    /**
     * Constructor
     *
     * @param context       The Context for the Application
     * @param items         The records to show
     * @param titles        Not used
     * @param clickListener Notified when a record is tapped
     */
    public RecordAdapter(Context context, ArrayList<ItemData> items, ArrayList<String> titles, OnRecordClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, final int position) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 2.5 prints as "2.5", not
        // "2.50".
        DecimalFormat df = new DecimalFormat("#.##");
        double meters = 0;
        holder.dateText.setText(items.get(position).getCategory());
        try {
            // A hint that is not a number leaves meters at 0, so km mode shows "0 km" while
            // metre mode still shows the raw text.
            meters = Double.parseDouble(items.get(position).getHint());
        } catch (NumberFormatException e) {
            // keep 0 when the distance is not a number
        }

        Log.e("log", "dattaa==" + meters);
        // Distance preference 0 shows the stored text in metres; any other value divides by 1000
        // for km, so a hint of "2500" reads "2.5 km".
        if (WalkstepPrefs.getDistancePref(context) == 0) {
            holder.distanceText.setText(items.get(position).getHint() + " m");
        } else {
            String distance = df.format(meters / 1000);
            holder.distanceText.setText(distance + " km");
        }

        // The steps text is split at each literal dot and only the part before the first is shown,
        // so "1234.0" reads "Steps : 1234"; text with no dot is shown whole.
        String[] stepParts = items.get(position).getExtra().split("\\.");
        holder.stepsText.setText("Steps : " + stepParts[0]);


        // Calorie preference 0 shows the stored text as gm; otherwise it is parsed and divided by
        // 1000, so "2500" reads "2.5 kcal".
        if (WalkstepPrefs.getCaloryPref(context) == 0) {
            holder.caloriesText.setText("Calories : " + items.get(position).getNotes() + " gm");
        } else {
            Double calories = Double.parseDouble(items.get(position).getNotes()) / 1000;
            holder.caloriesText.setText("Calories : " + calories + " kcal");
        }

        holder.heartRateText.setText("Heart rate : " + items.get(position).getSummary() + " BPM");
        // The position is the one this row was bound with, and the title is read from the list
        // when the tap happens.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = items.get(position).getTitle();
                clickListener.onRecordClick(title, position);
            }
        });

        // A new styler is made on every bind and applied to the distance, date, heart rate and
        // calorie views.
        fontApplier = new ViewStyler(context);
        fontApplier.applyStyle(holder.distanceText);
        fontApplier.applyStyle(holder.dateText);
        fontApplier.applyStyle(holder.heartRateText);
        fontApplier.applyStyle(holder.caloriesText);

    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached yet, since RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new RecordHolder(itemView);
    }
}
