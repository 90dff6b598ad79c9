/*
 * Turns a list of claim entries into RecyclerView rows, one row per entry, each showing a date, a
 * distance and an amount earned. The constructor stores the given list as is, so the row count and
 * contents follow that list at bind time. onCreateViewHolder inflates a row and its holder finds
 * the three text views once; onBindViewHolder then fills them for each position.
 */
package com.meltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.R;
import com.meltavan.model.listing.ClaimItem;
import com.meltavan.utils.ViewStyler;

import java.util.ArrayList;

public class ClaimHistoryAdapter extends RecyclerView.Adapter<ClaimHistoryAdapter.ClaimHistoryHolder> {

    private ArrayList<ClaimItem> items;
    private Context context;

    /**
     * Constructor
     *
     * @param context The Context for the Application
     * @param items   The claim history entries
     */
    public ClaimHistoryAdapter(Context context, ArrayList<ClaimItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ClaimHistoryHolder holder, int position) {
        // Each value goes through %s, so it prints in its string form; a km of 12.5 reads "Your
        // total km was 12.5".
        holder.dateText.setText(String.format("On date %s", items.get(position).getDate()));
        holder.kmText.setText(String.format("Your total km was %s", items.get(position).getKm()));
        holder.amountText.setText(String.format("You earn %s rupees", items.get(position).getAmount()));

        // A new styler is made on every bind and applied to the three views.
        ViewStyler viewStyler = new ViewStyler(context);
        viewStyler.applyStyle(holder.dateText);
        viewStyler.applyStyle(holder.kmText);
        viewStyler.applyStyle(holder.amountText);
    }

    @Override
    public ClaimHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_claim_history, parent, false);
        return new ClaimHistoryHolder(itemView);
    }

    class ClaimHistoryHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView kmText;
        private TextView amountText;

        /**
         * The text views are looked up once per row view and reused each time it is bound again.
         */
        ClaimHistoryHolder(View itemView) {
            super(itemView);
            dateText =  itemView.findViewById(R.id.tv_reward_date);
            kmText = itemView.findViewById(R.id.tv_reward_km);
            amountText =  itemView.findViewById(R.id.tv_reward_amount);
        }

    }

}
