/*
 * Holds the reward wallet screen: it shows the saved reward total and the walked distance, and
 * lets the user submit a milestone or cash out the reward. initViews reads preferences and the
 * local walk table to set distanceKm, totalAmount and which buttons show, then loads the claim
 * history. The redeem button calls the coupon service, adds any reward to totalAmount and opens
 * ScratchCardActivity with request 101; onActivityResult then updates the shown amount. The claim
 * button opens a dialog for a UPI id, sends an encrypted claim, and on success resets the saved
 * amount to 0 and reloads the history.
 */
package com.meltavan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.R;
import com.meltavan.adapter.ClaimHistoryAdapter;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.network.ApiClient;
import com.meltavan.network.ResponseCallback;
import com.meltavan.model.listing.ListResponse;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;
import com.meltavan.utils.AesCipher;
import com.meltavan.utils.AppState;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ProgressDialogHelper;
import com.meltavan.utils.ToastUtils;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemNowActivity extends AppCompatActivity implements View.OnClickListener {


    private TextView balanceText;
    /**
     * Walked distance in kilometres, rounded to two decimals in initViews; sent as the km value in
     * both the coupon and the redeem request.
     */
    private double distanceKm;
    private TextView rsText;
    private TextView redeemAmountText;
    private TextView walkedKmText;
    private TextView historyText;
    private Button redeemButton;
    private Button claimButton;
    private RecyclerView historyList;
    private TextView noHistoryText;


    /**
     * Two-digit day of month set in initViews, e.g. "06"; saved as the last milestone day after a
     * coupon reply.
     */
    private String currentDay = "";
    private String storedDay = "";
    /**
     * Running reward total, kept in step with the saved redeem amount; it grows on each nonzero
     * coupon and is set again from the scratch card result.
     */
    private int totalAmount = 0;



    private void redeemReward(String upiId) {
        ProgressDialogHelper.showProgress(RedeemNowActivity.this);
        ApiClient apiClient = new ApiClient("");
        // Receives the hex text of the encrypted JSON params; it stays empty when building or
        // encrypting the payload throws.
        String hexClaim = "";
        AesCipher aesCipher;
        try {
            aesCipher = new AesCipher();
            hexClaim = aesCipher.toHex(aesCipher.encrypt(buildRedeemParams(upiId).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiClient.claimPayment(hexClaim, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                ProgressDialogHelper.dismissProgress();
                // Only a MessageResponse counts as a completed claim: the saved and shown amounts
                // drop to 0, both buttons hide and the history is fetched again.
                if (object instanceof MessageResponse) {
                    MessageResponse response = (MessageResponse) object;
                    ToastUtils.showMessage(RedeemNowActivity.this, response.getMessage());
                    WalkstepPrefs.setRedeemAmount(RedeemNowActivity.this, 0);
                    redeemAmountText.setText("0");
                    redeemButton.setVisibility(View.GONE);
                    claimButton.setVisibility(View.GONE);
                    loadClaimHistory();
                }

            }

            @Override
            public void onFailure(Object error) {
                ProgressDialogHelper.dismissProgress();
                ToastUtils.showMessage(RedeemNowActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * The amount comes from the on-screen label, not from totalAmount, so the label must hold a
     * whole number such as "70". The date uses the device locale in yyyy-MM-dd form.
     */
    private JSONObject buildRedeemParams(String upiId) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(cal.getTime());
        JSONObject params = new JSONObject();
        try {
            params.put("uniquekey", WalkstepPrefs.getToken(getApplicationContext()));
            params.put("km", String.valueOf(distanceKm));
            params.put("time", date);
            params.put("amount", redeemAmountText.getText().toString());
            params.put("gpay", upiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private Map<String, String> buildCouponParams(String km) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = sdf.format(cal.getTime());
        Map<String, String> params = new HashMap<>();
        params.put("uniquekey", WalkstepPrefs.getToken(getApplicationContext()));
        params.put("km", km);
        params.put("time", date);
        return params;
    }

    private void submitMilestone() {
        ProgressDialogHelper.showProgress(RedeemNowActivity.this);
        ApiClient apiService = new ApiClient("");
        apiService.fetchCoupon(buildCouponParams(String.valueOf(distanceKm)), new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {

                // These two steps run on any successful reply, before the status is checked, so
                // today's day is recorded even when the status is not 1.
                AppState.redeemNoticeShown = false;
                WalkstepPrefs.setPref(RedeemNowActivity.this, AppState.lastKmDateKey, String.valueOf(currentDay));
                ProgressDialogHelper.dismissProgress();
                if (object instanceof ParcelResponse) {
                    ParcelResponse response = (ParcelResponse) object;
                    if (response.getStatus() == 1) {
                        redeemButton.setVisibility(View.GONE);
                        // Example: a saved total of 50 and a coupon amount of 20 give a
                        // totalAmount of 70, which is saved. The label still shows 50 until
                        // onActivityResult adds the 20 that the scratch card returns.
                        if (response.getData().getAmount() != 0) {
                            totalAmount = totalAmount + response.getData().getAmount();
                        }

                        WalkstepPrefs.setPref(RedeemNowActivity.this, AppState.lastApiCallKmKey, String.valueOf(distanceKm));
                        WalkstepPrefs.setRedeemAmount(RedeemNowActivity.this, totalAmount);
                        WalkstepPrefs.setPref(RedeemNowActivity.this, AppState.paymentDateKey, response.getData().getClaimDate());
                        // Request code 101 is the one that onActivityResult checks for.
                        startActivityForResult(new Intent(RedeemNowActivity.this, ScratchCardActivity.class)
                                .putExtra("couponModel", response), 101);

                    } else {
                        ToastUtils.showMessage(RedeemNowActivity.this, response.getMessage());
                    }

                }

            }

            @Override
            public void onFailure(Object error) {
                ProgressDialogHelper.dismissProgress();
                ToastUtils.showMessage(RedeemNowActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }

    private void loadClaimHistory() {
        ProgressDialogHelper.showProgress(RedeemNowActivity.this);
        ApiClient apiService = new ApiClient("");
        apiService.fetchClaimHistory(WalkstepPrefs.getToken(getApplicationContext()), new ResponseCallback() {
            @Override
            public void onSuccess(final Object object) {

                ProgressDialogHelper.dismissProgress();

                // A reply that is not a ListResponse, or has a status other than 1, leaves the
                // list and the placeholder as they were.
                if (object instanceof ListResponse) {
                    ListResponse response = (ListResponse) object;
                    if (response.getStatus() == 1) {
                        if (!response.getData().isEmpty()) {
                            // A new adapter and layout manager are set on each successful load,
                            // replacing the previous list.
                            ClaimHistoryAdapter adapter = new ClaimHistoryAdapter(RedeemNowActivity.this, (ArrayList) response.getData());
                            historyList.setLayoutManager(new LinearLayoutManager(RedeemNowActivity.this));
                            historyList.setAdapter(adapter);
                            historyList.setVisibility(View.VISIBLE);
                            noHistoryText.setVisibility(View.GONE);
                        } else {
                            historyList.setVisibility(View.GONE);
                            noHistoryText.setVisibility(View.VISIBLE);
                        }
                    }

                }


            }

            @Override
            public void onFailure(Object error) {
                ProgressDialogHelper.dismissProgress();
                ToastUtils.showMessage(RedeemNowActivity.this, getString(R.string.something_went_wrong));
            }
        });
    }


    private void initViews() {
        HeaderBar header = findViewById(R.id.topActionBar);
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        // Only the day of month is kept, so two dates in different months with the same day
        // compare equal.
        currentDay = sdf.format(new Date());
        WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.lastApiCallKmKey);
        storedDay = WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.lastKmDateKey);
        // The days are compared as integers, so "6" and "06" match. A different day clears the
        // saved milestone distance.
        if (!storedDay.equalsIgnoreCase("") && !Integer.valueOf(storedDay).equals(Integer.valueOf(currentDay))) {
            WalkstepPrefs.setPref(RedeemNowActivity.this, AppState.lastApiCallKmKey, "");
        }

        balanceText = findViewById(R.id.tv_your_balance);
        rsText = findViewById(R.id.tv_rs);
        redeemAmountText = findViewById(R.id.tv_redeem_amount);
        walkedKmText = findViewById(R.id.tv_walked_km);
        historyText = findViewById(R.id.tv_history);
        redeemButton = findViewById(R.id.btn_redeem_now);
        claimButton = findViewById(R.id.btn_claim_now);
        historyList = findViewById(R.id.rv_history);
        noHistoryText = findViewById(R.id.tv_no_claim_history_found);

        header.title.setText(getString(R.string.treasure_chest));
        header.leftIcon.setVisibility(View.VISIBLE);
        header.leftIcon.setImageResource(R.drawable.back_01);
        header.leftIcon.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        totalAmount = WalkstepPrefs.getRedeemAmount(RedeemNowActivity.this);
        double lastApiCallKm = (WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.lastApiCallKmKey) != null
                && !WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.lastApiCallKmKey).equalsIgnoreCase(""))
                ? Double.valueOf(WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.lastApiCallKmKey)) : AppState.milestoneKm;
        redeemAmountText.setText(String.valueOf(totalAmount));
        MeltaVanDatabase database = new MeltaVanDatabase(this);
        Cursor cur = database.queryRecords();
        ArrayList<String> walkList = new ArrayList<String>();
        // moveToFirst returns false on an empty table, which leaves walkList empty and the
        // distance at 0.
        if (cur.moveToFirst()) {
            do {
                String walk = cur.getString(cur.getColumnIndex("WALK_STEP"));
                walkList.add(walk);
            } while (cur.moveToNext());
        }
        cur.close();
        double totalMeters = 0.0;
        for (int i = 0; i < walkList.size(); i++) {
            try {
                // WALK_STEP already holds metres
                totalMeters += Integer.parseInt(walkList.get(i));
            } catch (NumberFormatException ex) {
                // Rows that are not whole numbers are left out of the sum.
                ex.printStackTrace();
            }
        }
        // Example: 1234 metres gives 1.234 km.
        distanceKm = totalMeters / 1000;
        // A nonzero AppState.currentKm replaces the total from the database.
        distanceKm = (AppState.currentKm != 0) ? AppState.currentKm : distanceKm;
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Locale.US keeps the dot as the decimal separator, so parseDouble can read the text back:
        // 1.234 becomes "1.23" and then 1.23.
        distanceKm = Double.parseDouble(df.format(distanceKm));
        // When AppState.currentKm is nonzero, the label shows it unrounded.
        walkedKmText.setText(String.format("Milestone  %s km", (AppState.currentKm != 0) ? AppState.currentKm : distanceKm));
        Log.e("size --- ", "init: " + walkList.size());
        if (AppState.milestoneReached) {
            redeemButton.setVisibility(View.VISIBLE);
        } else {
            redeemButton.setVisibility(View.GONE);
        }
        // The claim button appears only when the saved payment date string equals today's day text
        // and the reward total is nonzero; otherwise its visibility stays as the layout sets it.
        if (currentDay.equalsIgnoreCase(WalkstepPrefs.getPref(RedeemNowActivity.this, AppState.paymentDateKey))
                && totalAmount != 0) {
            claimButton.setVisibility(View.VISIBLE);
        }
        // The history is fetched on every screen open, behind a progress dialog.
        loadClaimHistory();
  }

    private void showClaimDialog() {

        final Dialog dialog = new Dialog(RedeemNowActivity.this);
        dialog.setContentView(R.layout.dialog_claim_reward);
        final EditText upiEditText = dialog.findViewById(R.id.ed_upi_key);
        Button claimButton = dialog.findViewById(R.id.btn_claim_now);
        ViewStyler fontHelper = new ViewStyler(RedeemNowActivity.this);
        fontHelper.applyFont(upiEditText);
        fontHelper.applyFont(claimButton);
        claimButton.setOnClickListener(v -> {
            if (upiEditText.getText().toString().isEmpty()) {
                ToastUtils.showMessage(RedeemNowActivity.this, getString(R.string.msg_enter_upi_id));
            } else if (!Pattern.compile("^[\\w.-]+@\\w+$").matcher(upiEditText.getText().toString()).matches()) {
                ToastUtils.showMessage(RedeemNowActivity.this, getString(R.string.msg_enter_valid_upi_id));
            } else if (ProgressDialogHelper.checkInternet(RedeemNowActivity.this)) {
                dialog.dismiss();
                redeemReward(upiEditText.getText().toString());
            }


        });
        dialog.show();

    }

    void applyFonts() {
        try {
            ViewStyler fontHelper = new ViewStyler(RedeemNowActivity.this);
            fontHelper.applyFont(balanceText);
            fontHelper.applyFont(rsText);
            fontHelper.applyBoldFont(redeemAmountText);
            fontHelper.applyFont(walkedKmText);
            fontHelper.applyFont(historyText);
            fontHelper.applyFont(redeemButton);
            fontHelper.applyFont(claimButton);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String amount = data.getStringExtra("amount");
                    // With a non-empty label, the returned amount is added to the label value,
                    // which matches the total that submitMilestone already saved. With an empty
                    // label, the returned amount is used alone.
                    if (!TextUtils.isEmpty(redeemAmountText.getText())) {
                        amount = String.valueOf(Integer.valueOf(redeemAmountText.getText().toString()) + Integer.valueOf(data.getStringExtra("amount")));
                    }
                    totalAmount = Integer.valueOf(amount);
                    redeemAmountText.setText(amount);

                }

            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // ivLeft is the header's back icon wired in initViews.
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.btn_redeem_now:
                if (ProgressDialogHelper.checkInternet(RedeemNowActivity.this)) {
                    submitMilestone();
                }
                break;
            case R.id.btn_claim_now:

                showClaimDialog();

                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_now);

        // initViews must run before applyFonts, because applyFonts styles the views that initViews
        // assigns.
        initViews();
        applyFonts();
    }

}
