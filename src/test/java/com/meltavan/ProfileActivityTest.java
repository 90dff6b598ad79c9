/*
 * Drives the profile screen through Robolectric and checks that edited fields and a chosen photo
 * are read back by a fresh instance of the activity. Each test changes views through simulated
 * clicks, then opens a second instance and reads what it loaded. pick fills the two-wheel number
 * dialog used for height and weight. choose and crop step through the image source dialog, the
 * gallery or camera request, and the crop request that follows it. They pop intents from the
 * shadow's queue in the order they were started.
 */
package com.meltavan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.meltavan.activity.ProfileActivity;
import com.meltavan.utils.WalkstepPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTest {

    private ProfileActivity open() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    /** A negative value leaves that wheel untouched. */
    private static void pick(Activity a, int field, int first, int second) {
        a.findViewById(field).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (int[] wheel : new int[][]{{R.id.first_number, first}, {R.id.second_number, second}}) {
            if (wheel[1] < 0) continue;
            NumberPicker picker = d.findViewById(wheel[0]);
            picker.setValue(wheel[1]);
            // NumberPicker.setValue does not notify the change listener, so the listener is called
            // by hand with the new value; without this the dialog's submit would not see the pick.
            shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, wheel[1]);
        }
        d.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void editedProfileIsSavedAndShownAgain() {
        ProfileActivity a = open();
        // Female is preselected on a new profile, so the click on male below is a real change that
        // must be saved.
        assertTrue(((CompoundButton) a.findViewById(R.id.radioFemale)).isChecked());
        ((EditText) a.findViewById(R.id.et_name)).setText("Asha Rao");
        ((EditText) a.findViewById(R.id.et_email)).setText("asha@example.com");
        a.findViewById(R.id.radioMale).performClick();
        a.findViewById(R.id.tv_Dob).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long max = date.getDatePicker().getMaxDate();
        // The birth date picker's upper bound is set to the current time when it opens, which
        // keeps future dates out; the one-minute window allows for time passing during the test.
        assertTrue(max <= System.currentTimeMillis() && max > System.currentTimeMillis() - 60_000);
        // The month argument is zero-based, so 2 is the third month; the reopened field shows it
        // as month, day and two-digit year.
        date.updateDate(1990, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Wheels 5 and 11 are shown as 5.11 feet; the weight dialog's second wheel is skipped with
        // -1, and 72 is shown as 72.0 kg.
        pick(a, R.id.et_height, 5, 11);
        pick(a, R.id.et_weight, 72, -1);
        a.findViewById(R.id.btnUpdateProfile).performClick();
        assertEquals("Your profile update successfully.", ShadowToast.getTextOfLatestToast());

        // A new instance sees only what the update button stored, so the checks below test the
        // saved profile rather than the first activity's views.
        a = open();
        assertEquals("Asha Rao", text(a, R.id.et_name));
        assertEquals("asha@example.com", text(a, R.id.et_email));
        assertTrue(((CompoundButton) a.findViewById(R.id.radioMale)).isChecked());
        assertEquals("03/07/90", text(a, R.id.tv_Dob));
        assertEquals("5.11 feet", text(a, R.id.et_height));
        assertEquals("72.0 kg", text(a, R.id.et_weight));
    }

    /**
     * Each call pops exactly one started request, so a later call sees only requests made after
     * it.
     */
    private static Intent choose(ProfileActivity a, int button) {
        a.findViewById(R.id.iv_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * An OK result for the picker or camera request must make the activity start a crop with
     * request code 3 whose data is the expected photo URI.
     */
    private static Intent crop(ShadowActivity shadow, Intent request, Intent result, Uri photo) {
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        assertEquals(photo, crop.intent.getData());
        return crop.intent;
    }

    @Test
    public void photoFromGalleryOrCameraIsCroppedKeptAndShownAsAPin() throws Exception {
        // Only storage is granted at first, so choosing the camera must stop at a permission
        // request with code 2 and queue nothing after it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileActivity a = open();
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.iv_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Intent gallery = choose(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // This photos-provider result must not queue a crop; otherwise the next choose would pop
        // that crop and the checks in crop would fail.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.google.android.apps.photos.content/0/pic")));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        crop(shadow, choose(a, AlertDialog.BUTTON_POSITIVE), new Intent().setData(picked), picked);

        Intent camera = choose(a, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent, so the crop's source must be the EXTRA_OUTPUT URI the
        // activity put on the capture request.
        Intent crop = crop(shadow, camera, null, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No crop app runs here, so the test writes the crop output itself: a 256-pixel square PNG
        // at the path the activity named.
        out.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        try (FileOutputStream f = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The stored image path is the crop output file, and the visible image is a pin-shaped
        // bitmap of 62 by 76 dp.
        assertEquals(out.toString(), WalkstepPrefs.getFileImg(app));
        Bitmap pin = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_profile)).getDrawable()).getBitmap();
        assertEquals(a.dpToPx(62), pin.getWidth());
        assertEquals(a.dpToPx(76), pin.getHeight());
        ImageView again = open().findViewById(R.id.iv_profile);
        assertEquals(256, ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth());
    }
}
