/*
 * Checks the scratch card screen using coupons fetched from the server through
 * RedeemNowActivityTest.coupon. sweep drags one finger across the full card width at a given
 * height. close presses the close icon and returns the amount from the OK result. A second test
 * checks that a coupon writes to a parcel and reads back unchanged.
 */
package com.meltavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meltavan.activity.ScratchCardActivity;
import com.meltavan.model.parcel.ParcelResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScratchCardActivityTest extends AppTest {

    private ScratchCardActivity open(ParcelResponse coupon) {
        return Robolectric.buildActivity(ScratchCardActivity.class,
                new Intent(app, ScratchCardActivity.class).putExtra("couponModel", coupon)).setup().get();
    }

    private static void sweep(View card, float y) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the left edge and a single move reaches the right edge, scratching
        // one horizontal line.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
    }

    private static String close(ScratchCardActivity a) {
        a.findViewById(R.id.iv_close).performClick();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getStringExtra("amount");
    }

    @Test
    public void scratchingPastAThirdRevealsTheRewardAndClosingHandsItBack() {
        ScratchCardActivity a = open(RedeemNowActivityTest.coupon("scratch-19", "2.7", "2024-04-01"));
        View card = a.findViewById(R.id.scratch_card);
        assertTrue(card.getWidth() > 0);
        assertEquals("Rs 20", text(a, R.id.tv_reward_amount));
        // One line at 10% of the height leaves the card in place and the win text hidden.
        sweep(card, card.getHeight() * 0.1f);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_date_of_win).getVisibility());
        sweep(card, card.getHeight() * 0.4f);
        // After the third line, at 70% of the height, the card is hidden and the date, km and
        // congratulation texts appear.
        sweep(card, card.getHeight() * 0.7f);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_date_of_win).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_reward_km).getVisibility());
        assertTrue(text(a, R.id.tv_date_of_win).startsWith("Congratulations!"));
        assertEquals("20", close(a));

        a = open(RedeemNowActivityTest.coupon("scratch-19", "0.8", "2024-04-02"));
        assertEquals("Oops!..", text(a, R.id.tv_you_earn));
        // A coupon for 0.8 km carries no reward, so the card shows a prompt and closing returns 0.
        assertEquals("Walk at least 1 km to earn a reward", text(a, R.id.tv_reward_amount));
        assertEquals("0", close(a));
    }

    @Test
    public void aCouponSurvivesTheParcelRoundTrip() {
        ParcelResponse coupon = RedeemNowActivityTest.coupon("parcel-rule", "3.5", "2024-04-03");
        Parcel parcel = Parcel.obtain();
        coupon.writeToParcel(parcel, 0);
        // The bytes are taken before reading back and compared with a second write of the copy, so
        // writeToParcel and CREATOR must handle the same fields in the same order.
        byte[] bytes = parcel.marshall();
        parcel.setDataPosition(0);
        ParcelResponse copy = ParcelResponse.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.getStatus());
        assertEquals("You earned Rs 30 for 3 km", copy.getMessage());
        assertEquals(30, copy.getData().getAmount());
        Parcel again = Parcel.obtain();
        copy.writeToParcel(again, 0);
        assertArrayEquals(bytes, again.marshall());
    }
}
