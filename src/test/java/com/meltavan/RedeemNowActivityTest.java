/*
 * Exercises the redeem screen against the server reached by ApiClient. A coupon is fetched,
 * revealed on the scratch card and added to a stored balance, then claimed to a UPI ID. The tests
 * also cover a claim history list and the offline path. call turns a callback request into a
 * blocking one. coupon and claim build on it to set up server state directly; claim encrypts its
 * JSON with AesCipher and sends it as hex. open stores the given key as the token before
 * launching, and each test uses its own key.
 */
package com.meltavan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavan.activity.RedeemNowActivity;
import com.meltavan.activity.ScratchCardActivity;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.model.message.MessageResponse;
import com.meltavan.model.parcel.ParcelResponse;
import com.meltavan.network.ApiClient;
import com.meltavan.network.ResponseCallback;
import com.meltavan.utils.AesCipher;
import com.meltavan.utils.AppState;
import com.meltavan.utils.ProgressDialogHelper;
import com.meltavan.utils.WalkstepPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RedeemNowActivityTest extends AppTest {
    /**
     * Kept in yyyy-MM-dd form; substring(8) of it is the two-digit day of month that the payment
     * date preference holds.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    static Object call(Consumer<ResponseCallback> request) {
        // A one-slot array lets the anonymous callback store a reply that this method reads after
        // waiting.
        Object[] reply = new Object[1];
        request.accept(new ResponseCallback() {
            public void onSuccess(Object r) { reply[0] = r; }
            // A failure is stored as text too, so the wait ends instead of hanging, and the
            // caller's cast then fails.
            public void onFailure(Object e) { reply[0] = "failed " + e; }
        });
        waitFor("the server", () -> reply[0] != null);
        return reply[0];
    }

    static ParcelResponse coupon(String key, String km, String day) {
        Map<String, String> p = new HashMap<>();
        p.put("uniquekey", key);
        p.put("km", km);
        p.put("time", day);
        // These helpers talk to the server directly, not through any activity, to prepare coupons
        // and claims for the screen to show.
        return (ParcelResponse) call(c -> new ApiClient("").fetchCoupon(p, c));
    }

    private static String claim(String json) throws Exception {
        AesCipher aes = new AesCipher();
        String hex = aes.toHex(aes.encrypt(json));
        return ((MessageResponse) call(c -> new ApiClient("").claimPayment(hex, c))).getMessage();
    }

    private RedeemNowActivity open(String key) {
        WalkstepPrefs.setToken(app, key);
        return Robolectric.buildActivity(RedeemNowActivity.class).setup().get();
    }

    private static RecyclerView history(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_history);
        // The adapter is set only after the history reply arrives, so the wait must come before
        // layout.
        waitFor("the history", () -> rv.getAdapter() != null);
        // Measuring and laying out at 800 by 2000 pixels makes the list create its row views;
        // without it getChildCount would be zero.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
        return rv;
    }

    @Test
    public void redeemGetsACouponWhoseAmountJoinsTheBalanceAndASecondIsRefused() {
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        db.insertRecord("1", "u", "0", "0", "2000", "2024-05-01", "0", "0", "0", 2000, 2000);
        db.insertRecord("1", "u", "0", "0", "1500", "2024-05-02", "0", "0", "0", 1500, 1500);
        WalkstepPrefs.setRedeemAmount(app, 15);
        AppState.milestoneReached = true;
        RedeemNowActivity redeem = open("redeem-18");
        // The distance arguments of the two records, 2000 and 1500, add up to 3500, which is shown
        // as 3.5 km.
        assertEquals("Milestone  3.5 km", text(redeem, R.id.tv_walked_km));
        assertEquals("15", text(redeem, R.id.tv_redeem_amount));
        // With the milestone reached, the redeem button shows and the claim button stays hidden.
        assertEquals(View.GONE, redeem.findViewById(R.id.btn_claim_now).getVisibility());
        Button button = redeem.findViewById(R.id.btn_redeem_now);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowActivity shadow = shadowOf(redeem);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The scratch card starts only after the coupon reply, so the test polls the
        // started-activity queue.
        waitFor("the scratch card", () -> (next[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(ScratchCardActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(101, next[0].requestCode);
        assertEquals(30, ((ParcelResponse) next[0].intent.getParcelableExtra("couponModel")).getData().getAmount());
        // Redeeming stores today's day of month as the payment date.
        assertEquals(TODAY.substring(8), WalkstepPrefs.getPref(app, AppState.paymentDateKey));
        Parcel parcel = Parcel.obtain();
        ((ParcelResponse) next[0].intent.getParcelableExtra("couponModel")).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The claim date survives a parcel round trip.
        assertEquals(TODAY.substring(8), ParcelResponse.CREATOR.createFromParcel(parcel).getData().getClaimDate());

        ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, next[0].intent).setup().get();
        card.findViewById(R.id.iv_close).performClick();
        shadow.receiveResult(next[0].intent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        // The card hands back the coupon amount, so the balance becomes 15 plus 30, shown and
        // stored as 45.
        assertEquals("45", text(redeem, R.id.tv_redeem_amount));
        assertEquals(45, WalkstepPrefs.getRedeemAmount(app));

        open("redeem-18").findViewById(R.id.btn_redeem_now).performClick();
        // A second redeem with the same key on the same day is refused with a toast that names
        // today's date.
        waitForToast("You already got today's coupon (" + TODAY + ")");
    }

    @Test
    public void aProgressDialogShownOverAnotherClosesItSoNoneIsLeftOpen() {
        RedeemNowActivity redeem = open("progress-17");
        ProgressDialogHelper.showProgress(redeem);
        // Two shows and a single dismiss must leave nothing showing, so showing a second progress
        // dialog has to close the first.
        ProgressDialogHelper.showProgress(redeem);
        ProgressDialogHelper.dismissProgress();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void claimOnThePaymentDayChecksTheUpiIdSendsItAndResetsTheBalance() {
        coupon("claim-20", "2.4", TODAY);
        WalkstepPrefs.setRedeemAmount(app, 20);
        // A payment date equal to today's day of month makes the claim button visible.
        WalkstepPrefs.setPref(app, AppState.paymentDateKey, TODAY.substring(8));
        RedeemNowActivity redeem = open("claim-20");
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.btn_claim_now).getVisibility());
        redeem.findViewById(R.id.btn_claim_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText upi = dialog.findViewById(R.id.ed_upi_key);
        View send = dialog.findViewById(R.id.btn_claim_now);
        // Validation runs in order: first an empty ID, then a malformed one, then a well-formed ID
        // that sends the claim.
        send.performClick();
        assertEquals(app.getString(R.string.msg_enter_upi_id), ShadowToast.getTextOfLatestToast());
        upi.setText("not an upi");
        send.performClick();
        assertEquals(app.getString(R.string.msg_enter_valid_upi_id), ShadowToast.getTextOfLatestToast());
        upi.setText("first.last-1@bank");
        send.performClick();
        waitForToast("Rs 20 will be sent to first.last-1@bank");
        // A successful claim resets the balance to 0 on screen and in preferences, and adds one
        // row to the history.
        assertEquals("0", text(redeem, R.id.tv_redeem_amount));
        assertEquals(0, WalkstepPrefs.getRedeemAmount(app));
        waitFor("the claim listed", () -> history(redeem).getAdapter().getItemCount() == 1);
    }

    @Test
    public void historyListsPastClaimsNewestFirstOrSaysThereAreNone() throws Exception {
        RedeemNowActivity empty = open("history-21");
        // With no claims for this key, the empty text shows and the list is hidden.
        waitFor("no history", () -> empty.findViewById(R.id.tv_no_claim_history_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv_history).getVisibility());

        coupon("history-21", "3.2", "2024-01-05");
        coupon("history-21", "2", "2024-02-10");
        claim("{\"uniquekey\":\"history-21\",\"km\":\"3.2\",\"time\":\"2024-01-06\",\"amount\":\"30\",\"gpay\":\"a@b\"}");
        claim("{\"uniquekey\":\"history-21\",\"km\":\"2.0\",\"time\":\"2024-02-11\",\"amount\":\"15\",\"gpay\":\"a@b\"}");
        // Rows come newest claim first, each showing the date, km and amount from the JSON that
        // was sent.
        RecyclerView rv = history(open("history-21"));
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(2, rv.getChildCount());
        String[][] rows = {{"On date 2024-02-11", "Your total km was 2.0", "You earn 15 rupees"},
                {"On date 2024-01-06", "Your total km was 3.2", "You earn 30 rupees"}};
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_reward_date)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_reward_km)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_reward_amount)).getText().toString());
        }
    }

    @Test
    public void offlineRedeemAndClaimSendNothing() {
        AppState.milestoneReached = true;
        AppState.currentKm = 2.5;
        WalkstepPrefs.setRedeemAmount(app, 10);
        WalkstepPrefs.setPref(app, AppState.paymentDateKey, TODAY.substring(8));
        // The test goes offline before opening, so each request below must stop at the connection
        // check.
        goOffline();
        RedeemNowActivity redeem = open("offline-26");
        // The milestone text matches AppState.currentKm as set above.
        assertEquals("Milestone  2.5 km", text(redeem, R.id.tv_walked_km));
        Dialog before = ShadowDialog.getLatestDialog();
        redeem.findViewById(R.id.btn_redeem_now).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The same latest dialog before and after the click shows that no progress dialog opened,
        // and no scratch card was started.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(redeem).getNextStartedActivityForResult());

        redeem.findViewById(R.id.btn_claim_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_upi_key)).setText("name@bank");
        // The earlier toast had the same text, so the reset makes the next assertion see only the
        // send button's toast.
        ShadowToast.reset();
        dialog.findViewById(R.id.btn_claim_now).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // When sending is blocked, the claim dialog stays open and the balance stays at 10.
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("10", text(redeem, R.id.tv_redeem_amount));
    }

    @Test
    public void serverDecodesBlockSizedClaimsAndRefusesClaimsAboveTheBalance() throws Exception {
        coupon("aes-rule", "2.9", "2024-03-01");
        String gpay = "p@bank", json;
        // Each pass prefixes one p to the UPI ID until the JSON length is a multiple of 16, so the
        // first claim fills whole blocks.
        while ((json = new JSONObject().put("uniquekey", "aes-rule").put("km", "2.9").put("time", "2024-03-02")
                .put("amount", "12").put("gpay", gpay).toString()).length() % 16 != 0) gpay = "p" + gpay;
        assertEquals("Rs 12 will be sent to " + gpay, claim(json));
        // The refusal reports 8 left after the 12 claim; replacing 12 with 9 also shortens the
        // JSON by one character, breaking the alignment.
        assertEquals("Claim refused: Rs 9 is more than your balance of Rs 8",
                claim(json.replace("\"12\"", "\"9\"")));
        // The ID now holds a non-ASCII letter, and the server must still decode it and echo it
        // unchanged.
        assertEquals("Rs 8 will be sent to jürgen@bank", claim(json.replace("\"12\"", "\"8\"").replace(gpay, "jürgen@bank")));
    }
}
