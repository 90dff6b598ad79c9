/*
 * Shows the coupon passed in as "couponModel" behind a scratch card and reports its amount back to
 * the caller. The detail texts stay hidden until enough of the card is scratched. Both the close
 * icon and the back key end through onBackPressed, which returns the amount as a string with
 * RESULT_OK.
 */
package com.meltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavan.R;
import com.meltavan.model.parcel.ParcelResponse;
import com.meltavan.utils.ViewStyler;

import in.myinnos.androidscratchcard.ScratchCard;

public class ScratchCardActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView dateOfWinText;
    private TextView rewardAmountText;
    private ParcelResponse coupon;
    private TextView rewardKmText;
    private TextView youEarnText;
    private ScratchCard scratchCard;
    ImageView closeButton;

    private void initViews() {
        // The extra must be present: the code below reads coupon.getData() without a null check.
        coupon = getIntent().getParcelableExtra("couponModel");
        scratchCard = findViewById(R.id.scratch_card);
        closeButton = findViewById(R.id.iv_close);
        rewardKmText = findViewById(R.id.tv_reward_km);
        dateOfWinText = findViewById(R.id.tv_date_of_win);
        youEarnText = findViewById(R.id.tv_you_earn);
        rewardAmountText = findViewById(R.id.tv_reward_amount);
        closeButton.setOnClickListener(this);
        dateOfWinText.setVisibility(View.GONE);
        rewardKmText.setVisibility(View.GONE);
        scratchCard.setOnScratchListener((card, visiblePercent) -> {
            // Once the reported visible share passes 0.3, the whole card is hidden and the two
            // hidden lines are shown.
            if (visiblePercent > 0.3) {
                scratchCard.setVisibility(View.GONE);
                dateOfWinText.setVisibility(View.VISIBLE);
                rewardKmText.setVisibility(View.VISIBLE);
            }
        });
        // An amount of 0 shows the server message in place of a rupee value, e.g. an amount of 25
        // shows "Rs 25".
        if (coupon.getData().getAmount() == 0) {
            youEarnText.setText("Oops!..");
            rewardAmountText.setText(coupon.getMessage());
            dateOfWinText.setText(String.format("Don't worry champ! \n" +
                    "The more you burn \n" +
                    "The more you earn"));
        } else {
            rewardAmountText.setText(String.format("Rs %s", coupon.getData().getAmount()));
            dateOfWinText.setText(String.format("Congratulations! Champ. \n" +
                    "The more you burn \n" +
                    "The more you earn"));
        }

        rewardKmText.setText("Keep up the good work!..");
    }

    void applyFonts() {
        try {
            ViewStyler fontHelper = new ViewStyler(ScratchCardActivity.this);
            fontHelper.applyFont(rewardKmText);
            fontHelper.applyFont(dateOfWinText);
            fontHelper.applyFont(rewardAmountText);
            fontHelper.applyFont(youEarnText);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The amount is returned even when the card was never scratched, so the caller's total
        // always receives it.
        intent.putExtra("amount", String.valueOf(coupon.getData().getAmount()));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        initViews();
        applyFonts();
    }
}
