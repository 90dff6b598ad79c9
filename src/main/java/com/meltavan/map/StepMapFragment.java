/*
 * Shows the user's position on a map with an avatar pin and counts walking steps through Google
 * Fit. The steps become daily distance, coins, calories and milestone notices, kept in a local
 * database and in preferences. Location updates arrive about every 10 s from the fused location
 * client, which connects in onStart. Each fix moves the pin, reverse-geocodes the spot, checks the
 * distance from the first fix against an ad threshold and calls saveDailyData. While
 * AppState.isWalking is set, a 5 s handler loop reads today's step total, turns it into a count,
 * writes it to prefs and also calls saveDailyData. Rewarded ads load at creation, earn coins, and
 * show after 5 s, every 3 minutes and past the distance threshold; photo pick, capture and crop
 * results come back through onActivityResult to redraw the pin.
 */
package com.meltavan.map;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltavan.R;
import com.meltavan.activity.ProfileActivity;
import com.meltavan.activity.RedeemNowActivity;
import com.meltavan.activity.StepActivity;
import com.meltavan.db.MeltaVanDatabase;
import com.meltavan.utils.AppState;
import com.meltavan.utils.DefaultCallback;
import com.meltavan.utils.ListenerHelper;
import com.meltavan.utils.NoOpCallback;
import com.meltavan.utils.NotificationHelper;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own connection and location callback for the GoogleApiClient built in onCreateView,
 * so onConnected, onConnectionFailed, onConnectionSuspended and onLocationChanged all arrive on
 * this fragment.
 */
public class StepMapFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    View rootView;
    MapView mapView;
    /**
     * Today's step count as last read from prefs in saveDailyData; it is made non-negative there
     * before the km value is derived from it.
     */
    private double stepCount;
    /**
     * Latest fix, set by onLocationChanged. readDailySteps passes these to saveDailyData, so they
     * stay 0.0 until the first location update arrives.
     */
    public double currentLatitude;
    public double currentLongitude;
    private GoogleMap googleMap;
    GoogleApiClient apiClient;
    Calendar calendar;
    MeltaVanDatabase database;
    /**
     * Runs the periodic ad task from scheduleAdTimer; cancelled in onDestroy.
     */
    Timer timer;
    /**
     * Created by subscribeStepCounter once the recording subscription succeeds, and null until
     * then, which the lifecycle methods check. The step loop posts on it, and onPause, onStop and
     * onDestroy clear its queue.
     */
    Handler handler;
    /**
     * Coordinates of the first fix seen by this fragment instance, guarded by startSet; being
     * static, they are shared by every instance of the class.
     */
    public static double startLatitude,startLongitude;
     /**
      * Whether the FAB menu is expanded; only expandMenu and collapseMenu change it.
      */
     boolean menuOpen =false;
     FloatingActionButton mainFab,infoFab,redeemFab;
     LinearLayout fabLayout1,fabLayout2;
     ImageView readyGoImage;
    // Current step of the "ready, go" countdown
    public int countdown =0;

    /**
     * Uri of the image to crop next. takePhoto sets it before capture, and the picker's result
     * replaces it in onActivityResult.
     */
    private Uri photoUri;
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    private ArrayList<String> requiredPermissions = new ArrayList<>();
    /**
     * Location permissions still missing when onCreateView ran; onRequestPermissionsResult
     * rechecks exactly these.
     */
    private ArrayList<String> pendingPermissions;
    private ImageView startStopButton;
    private TextView startStopText;
    private File pickedFile;
    /**
     * Where cropImage asks the crop activity to write its result; the request-3 branch of
     * onActivityResult reads it back.
     */
    private File outputFile;
    /**
     * True until the first successful daily-total read, which only records the baseline in
     * lastSteps.
     */
    private boolean firstRead = true;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Stored last-milestone km plus AppState.milestoneKm, recomputed in onCreateView and onResume.
     */
    private Double rewardTotal = 0.00;
    /**
     * Coins from rewarded ads in this instance; starts at 0 and is only shown in coinsText, not
     * written anywhere here.
     */
    private int coins;
    private TextView coinsText, currentKmText;
    private TextView claimText,detailText;

    /**
     * Last position put on the map by setupMap. The crop result places the new pin here, so
     * setupMap must have run at least once before.
     */
    public static LatLng currentLatLng;
    Location lastLocation;
    /**
     * Null until setupMap adds the first pin; later updates animate this marker instead of adding
     * another.
     */
    Marker userMarker = null;
    /**
     * Set on the first fix so startLatitude and startLongitude are taken only once per instance.
     */
    private boolean startSet;
    /**
     * stepDelta is the count written to prefs as today's steps. lastSteps is the previous daily
     * total from the Fit history, and currentSteps is the latest one.
     */
    private int stepDelta, lastSteps, currentSteps = 0;
    /**
     * The 5 s polling task, kept in a field so it can re-post itself and so onStart and onResume
     * can post it again.
     */
    private Runnable stepRunnable;

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * a content Uri built from its _ID. If no row matches but the file exists, a row with that
     * path is inserted and the insert's Uri returned; otherwise the result is null. The cursor is
     * closed on both the found and the not-found paths.
     */
    public static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {

            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
        return null;
    }

    private double toRadians(double degree) {
        return degree * Math.PI / 180;
    }

    private double toDegrees(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * Great-circle distance by the spherical law of cosines. acos gives the central angle, which
     * becomes degrees; degrees × 60 give nautical miles and × 1.1515 statute miles. For example,
     * two points on the equator one degree of longitude apart give acos(cos 1°) = 1°, so 60 ×
     * 1.1515 ≈ 69.09 miles.
     */
    private double distanceMiles(double latitude1, double longitude1, double latitude2, double longitude2) {
        double theta = longitude1 - longitude2;
        double dist = Math.sin(toRadians(latitude1)) * Math.sin(toRadians(latitude2))
                + Math.cos(toRadians(latitude1)) * Math.cos(toRadians(latitude2))
                * Math.cos(toRadians(theta));
        // For equal or nearly equal points, rounding can push the sum slightly above 1, and acos
        // then returns NaN; onLocationChanged handles that text form.
        dist = Math.acos(dist);
        dist = toDegrees(dist);
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    /**
     * Draws the pin drawable into a transparent 62 × 76 dp bitmap and, when a photo is given,
     * paints it inside as a 52 dp circle. The rounded rect from 5 to 57 dp with a 26 dp radius is
     * a full circle. Any failure is printed, and the partly drawn or null bitmap is returned.
     */
    private Bitmap createPinBitmap(Bitmap bitmap) {
        Bitmap bmpPin = null;
        try {
            bmpPin = Bitmap.createBitmap(dpToPx(62), dpToPx(76), Bitmap.Config.ARGB_8888);
            bmpPin.eraseColor(Color.TRANSPARENT);
            Canvas cPin = new Canvas(bmpPin);
            Drawable drawPin = getResources().getDrawable(R.drawable.livepin);
            drawPin.setBounds(0, 0, dpToPx(62), dpToPx(76));
            drawPin.draw(cPin);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF();
            cPin.save();

            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                // The scale uses width only, mapping the photo's width to 52 dp: at density 2 a
                // 256 px crop is scaled by 104 / 256 ≈ 0.41. A non-square photo keeps its aspect,
                // and CLAMP repeats edge pixels wherever the scaled photo does not cover the
                // circle.
                float scale = (float) dpToPx(52) / (float) bitmap.getWidth();
                matrix.postScale(scale, scale);
                matrix.postTranslate(dpToPx(5), dpToPx(5));
                paint.setShader(shader);
                shader.setLocalMatrix(matrix);
                rect.set(dpToPx(5), dpToPx(5), dpToPx(57), dpToPx(57));
                cPin.drawRoundRect(rect, dpToPx(26), dpToPx(26), paint);
            }

            cPin.restore();
            try {
                // Detaches the canvas from the bitmap; any exception from this is ignored.
                cPin.setBitmap(null);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bmpPin;
    }

    /**
     * Decodes the file at full size as ARGB_8888. BitmapFactory returns null for a missing or
     * undecodable file, so callers get null rather than an exception in that case.
     */
    private Bitmap decodeBitmap(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Keeps only the permissions not yet granted, in input order. Before Marshmallow
     * needsPermission is false, so the result is empty there.
     */
    private ArrayList<String> filterPermissions(ArrayList<String> permissions) {
        ArrayList<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (needsPermission(permission)) result.add(permission);
        }
        return result;
    }

    /**
     * Adds to the in-memory total and refreshes the label; called from onRewarded with the
     * reward's amount.
     */
    private void addCoins(int amount) {
        coins = coins + amount;
        coinsText.setText(String.format("Coins: %s", coins));
    }

    /**
     * Starts the system crop action for a 1:1 crop scaled to 256 × 256; the result arrives as
     * request 3. If no activity handles the action, the exception is swallowed and nothing
     * happens.
     */
    private void cropImage(Uri picUri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(picUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            this.ensurePicturesDir();
            // outputFile must be set before the activity starts, since the request-3 branch reads
            // it to find the image. With return-data false, the image comes back only through this
            // timestamped JPEG in public Pictures, not in the result intent.
            outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/sent_" + System.currentTimeMillis() + ".jpg");
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
            cropIntent.putExtra("return-data", false);
            startActivityForResult(cropIntent, 3);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Runs each time getMapAsync delivers the map, from onConnected, onLocationChanged and the
     * permission result. It keeps the map in a field and returns early without either location
     * permission. It then uses loc if given, otherwise the cached or fused last location. The
     * first call adds the avatar pin; later calls slide the pin and recentre only when it leaves
     * the view.
     */
    private void setupMap(GoogleMap googleMap, Location loc) {
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Hides the built-in location dot and the map toolbar, so the custom pin is the only
        // position marker.
        this.googleMap.setMyLocationEnabled(false);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);

        // The fused last location is fetched only when nothing is cached. A non-null loc replaces
        // it inside the branch below, so loc is used only once some last location exists.
        if (lastLocation == null)
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            if (loc != null)
                lastLocation = loc;

            double currentLatitude = lastLocation.getLatitude();
            double currentLongitude = lastLocation.getLongitude();
            LatLng latLng = new LatLng(currentLatitude, currentLongitude);


            // write format for the marker
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            currentLatLng = latLng;
            reverseGeocode(latLng);
            if (userMarker != null) {
                animateMarker(latLng, userMarker);
                // The camera moves only when the new position lies outside the visible region, so
                // a manual pan is kept while the pin stays on screen.
                LatLngBounds bounds = this.googleMap.getProjection().getVisibleRegion().latLngBounds;
                if (!bounds.contains(latLng))
                    this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

            } else {
                // First call only: builds the avatar pin. Anchor 0.5, 0.907 puts the marker's
                // position at the horizontal centre, about 69 dp down the 76 dp pin.
                Bitmap bmpPin = createAvatarMarker();
                markerOptions.title(getString(R.string.profile));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmpPin));
                markerOptions.anchor(0.5f, 0.907f);

                // moveCamera right after this sets zoom 21 on the same point at once.
                this.googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, 50.50f)
                );
                this.googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, 21)
                );
                //add information to marker
                userMarker = this.googleMap.addMarker(markerOptions);
                // An empty dob pref makes the pin's title ask for a profile update and opens its
                // info window at once.
                if (TextUtils.isEmpty(WalkstepPrefs.getPref(getActivity(), "dob"))) {
                    userMarker.setTitle(getResources().getString(R.string.update_profile));
                    userMarker.showInfoWindow();
                }
                //once clicked on marker link to user profile
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        userMarker.hideInfoWindow();
                        userMarker.setTitle(getString(R.string.profile));
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                    }
                });
            }
        }
    }

    private void reverseGeocode(final LatLng ln) {

        // Geocoder lookups block, so each location update starts its own thread. The result only
        // goes to prefs. The context is taken here, since the screen may be gone when it ends.
        final Context context = getActivity();
        new Thread() {
            @Override
            public void run() {
                String locationName = null;
                Geocoder gcd = new Geocoder(context, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = gcd.getFromLocation(ln.latitude, ln.longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder addressInfo = new StringBuilder();
                        // getMaxAddressLineIndex is the last valid index (−1 when there are no
                        // lines), hence the <= bound. Lines are joined with no separator, then
                        // feature name, locality, postal code and country follow on separate
                        // lines. A null part is appended by StringBuilder as the text null.
                        int maxLines = address.getMaxAddressLineIndex();
                        for (int lineIndex = 0; lineIndex <= maxLines; lineIndex++) {
                            addressInfo.append(address.getAddressLine(lineIndex));
                        }
                        locationName = addressInfo.append(address.getFeatureName()).append("\n")
                                .append(address.getLocality()).append("\n").append(address.getPostalCode()).append("\n")
                                .append(address.getCountryName()).toString();
                        WalkstepPrefs.setAddress(context, locationName);
                    }
                } catch (IOException e) {
                    // Geocoder throws IOException when its service or the network is unavailable;
                    // the address pref is then left unchanged.
                    Log.e("Location Address Loader", "Unable connect to Geocoder", e);
                }
            }
        }.start();
    }

    /**
     * Builds the same 62 × 76 dp pin as createPinBitmap, filled with the avatar whose path a crop
     * result stored in prefs. With no stored path it uses the bundled default avatar. If the
     * stored file cannot be decoded, the pin is drawn with no photo.
     */
    private Bitmap createAvatarMarker() {
        Bitmap bmpPin = null;
        try {
            bmpPin = Bitmap.createBitmap(dpToPx(62), dpToPx(76), Bitmap.Config.ARGB_8888);
            bmpPin.eraseColor(Color.TRANSPARENT);
            Canvas cPin = new Canvas(bmpPin);

            Drawable drawPin = getResources().getDrawable(R.drawable.livepin);
            drawPin.setBounds(0, 0, dpToPx(62), dpToPx(76));
            drawPin.draw(cPin);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF();
            cPin.save();

            Bitmap avatar = null;
            if (WalkstepPrefs.getFileImg(getActivity()) != null && !WalkstepPrefs.getFileImg(getActivity()).isEmpty()) {
                avatar = decodeBitmap(new File(WalkstepPrefs.getFileImg(getActivity())));
            } else {
                avatar = BitmapFactory.decodeResource(getResources(), R.drawable.avtar);
            }
            if (avatar != null) {
                BitmapShader shader = new BitmapShader(avatar, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                float scale = (float) dpToPx(52) / (float) avatar.getWidth();
                matrix.postScale(scale, scale);
                matrix.postTranslate(dpToPx(5), dpToPx(5));
                paint.setShader(shader);
                shader.setLocalMatrix(matrix);
                rect.set(dpToPx(5), dpToPx(5), dpToPx(57), dpToPx(57));
                cPin.drawRoundRect(rect, dpToPx(26), dpToPx(26), paint);
            }

            cPin.restore();
            try {
                cPin.setBitmap(null);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bmpPin;
    }

    /**
     * Slides the marker linearly from its current position to destination over 10 s, the same span
     * as the location interval in requestLocationUpdates. Each frame asks
     * DefaultLatLngInterpolator for the point at the animated fraction. An exception in a frame is
     * swallowed, so the animation continues.
     */
    private void animateMarker(final LatLng destination, final Marker userMarker) {

       // The start is read from the marker, so an animation begun mid-slide starts from wherever
       // the pin is at that moment.
       final LatLng mStartPosition = userMarker.getPosition();
        final LatLng mEndPosition = new LatLng(destination.latitude, destination.longitude);
        final LatLngInterpolator mLatLngInterpolator = new LatLngInterpolator.DefaultLatLngInterpolator();
        final float durationInMs = 10000;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration((long) durationInMs);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            try {
                // Calculate current position using linear interpolation
                float v = animation.getAnimatedFraction();
                LatLng newPosition = mLatLngInterpolator.interpolate(v, mStartPosition, mEndPosition);
                userMarker.setPosition(newPosition);
            } catch (Exception ex) {

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.start();
    }

    /**
     * Method to save daily data (i.e distance covered and live address by updating existing row for current date
     * OR Creating new row for current date.
     *
     * @param latitude
     * @param longitude
     */
    private void saveDailyData(String latitude, String longitude) {
        // Today's date as yyyy-MM-dd is the row key, compared below with each DATECREATED value.
        calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = df.format(calendar.getTime());
        // Coins and calories come from the stored step count: 1234 steps give 123 coins, and (1234
        // / 15 = 82) / 7.5 = 10.93, truncated to 10 calories.
        int coinCount = coinsForSteps(WalkstepPrefs.getSteps(getActivity()));
        long calories = caloriesForSteps(WalkstepPrefs.getSteps(getActivity()));

        // The heart value is a random entry of the heratrate integer array; it is stored with
        // coins and calories before the row is written, since the row takes them from prefs.
        int[] heartRates = getActivity().getResources().getIntArray(R.array.heratrate);
        Random rand = new Random();
        int randomNum = rand.nextInt(heartRates.length);

        WalkstepPrefs.setStepCoin(getActivity(), coinCount);
        WalkstepPrefs.setCalory(getActivity(), calories);
        WalkstepPrefs.setHeart(getActivity(),heartRates[randomNum]);

        // With an empty table only the insert in the final else runs, so km, milestone and
        // notification handling happen only when rows exist.
        Cursor c = database.queryRecords();
        if (c.getCount() != 0) {
            ArrayList<String> list = new ArrayList<String>();
            if (c.moveToFirst()) {
                do {
                    list.add(c.getString(c.getColumnIndex("DATECREATED")));
                } while (c.moveToNext());
            }
            c.close();
            database.close();
            boolean isCurrentDateAdded = false;
            // Linear scan over all dates; only whether today appears matters.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equalsIgnoreCase(formattedDate)) {
                    isCurrentDateAdded = true;
                    break;
                }
            }
            // Today's row exists, so it is overwritten with the current prefs. The distance column
            // is Math.round(steps × 0.76), e.g. 5000 steps give 3800.
            if (isCurrentDateAdded) {
                stepCount = WalkstepPrefs.getSteps(getActivity());
                database.updateRecord("U01",
                        WalkstepPrefs.getName(getActivity()), latitude, longitude, String.valueOf(Math.round(stepCount * 0.76)),
                        formattedDate, String.valueOf(WalkstepPrefs.getStepCoin(getActivity())),
                        String.valueOf(WalkstepPrefs.getCalory(getActivity())), String.valueOf(WalkstepPrefs.getHeart(getActivity())),
                        Math.round(stepCount), Math.round(stepCount));

            } else {
                // No row for today means the date has changed. The pref counters are zeroed first,
                // so the new row starts at 0 steps and the km below is 0.
                WalkstepPrefs.setSteps(getActivity(), 0);
                WalkstepPrefs.setStepCoin(getActivity(), 0);
                WalkstepPrefs.setHeart(getActivity(), 0);
                WalkstepPrefs.setCalory(getActivity(), 0);
                stepCount = WalkstepPrefs.getSteps(getActivity());
                database.insertRecord("U01",
                        WalkstepPrefs.getName(getActivity()), latitude, longitude, String.valueOf(Math.round(stepCount * 0.76)),
                        formattedDate, String.valueOf(WalkstepPrefs.getStepCoin(getActivity())),
                        String.valueOf(WalkstepPrefs.getCalory(getActivity())), String.valueOf(WalkstepPrefs.getHeart(getActivity())),
                        Math.round(stepCount), Math.round(stepCount));
            }

            // Makes stepCount non-negative through its text: -12.0 splits into an empty part and
            // 12.0, giving 12.0.
            if (String.valueOf(stepCount).contains("-")) {
                String[] parts = String.valueOf(stepCount).split("-");
                stepCount = Double.valueOf(parts[1]);
            }
            // For example, 5000 steps give 5000 × 0.76 / 1000 = 3.8.
            double kms = (stepCount * 0.76) / 1000;
            // US symbols keep the dot as the decimal mark, so parseDouble accepts the text in any
            // default locale. #.## keeps at most two decimals, e.g. 3.846 becomes 3.85.
            DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            double km = Double.parseDouble(format.format(kms));
            AppState.currentKm = km;
            currentKmText.setText("Current km = " + km);

            //Code for Notification
            ArrayList<Integer> milestones = new ArrayList<Integer>();
            // Milestones are the whole numbers 0 to 99, so only whole km values in that range can
            // trigger a notice.
            for (int i = 0; i < 100; i++) {
                milestones.add(i);
            }
            // The whole km is used: 3.8 gives 3, and 12.5 gives 12.
            int wholeKm = (int) km;
            // With no stored value, the last milestone counts as 1, so the first notice needs 2 km
            // or more.
            String lastMilestone = WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey).equalsIgnoreCase("")?"1":WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey);
            // Both tests must hold: 5.3 km with a stored 4 triggers for 5, while a stored 5 does
            // not. The match also sets milestoneKm, which onCreateView and onResume add into
            // rewardTotal.
            if (milestones.contains(wholeKm) && Double.valueOf(wholeKm) > Double.valueOf(lastMilestone)) {
                AppState.milestoneKm = Double.valueOf(wholeKm);
                AppState.milestoneReached = true;
                showRedeemNotification("You just crossed your milestone! " + AppState.milestoneKm + " Kms.");

            }else {
                AppState.milestoneReached = false;
            }

        } else {
            // Empty table: the cursor is closed and today's row is inserted from the current pref
            // values.
            c.close();
            stepCount = WalkstepPrefs.getSteps(getActivity());
            database.insertRecord("U01",
                    WalkstepPrefs.getName(getActivity()), latitude, longitude, String.valueOf(Math.round(stepCount * 0.76)),
                    formattedDate, String.valueOf(WalkstepPrefs.getStepCoin(getActivity())),
                    String.valueOf(WalkstepPrefs.getCalory(getActivity())), String.valueOf(WalkstepPrefs.getHeart(getActivity())),
                    Math.round(stepCount), Math.round(stepCount));
        }
    }

    /**
     * Rounds up, so any non-zero dp gives at least 1 px: 62 dp at density 2.625 is 162.75, giving
     * 163 px. The zero check returns 0 without reading the display metrics.
     */
    public int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) Math.ceil(dp * dm.density);
    }

    /**
     * Shows only once loading has finished; otherwise the call does nothing and is not retried.
     */
    public void showRewardedAd() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Asks for high-accuracy fixes every 10 s, with the fastest interval also 10 s, so fixes from
     * other requesters come no more often. Updates go to onLocationChanged. The apiClient must be
     * connected; the callers are onConnected and a delayed call after the permission grant.
     */
    protected void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(10000);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "Enable Permissions", Toast.LENGTH_LONG).show();
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);
    }

    /**
     * Acts only when connected, removing this listener before disconnecting; on a disconnected
     * client it does nothing. Called from onDestroy.
     */
    public void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
    }

    /**
     * Subscribes the signed-in account's recording client to step deltas; on success it creates a
     * Handler and a self-reposting 5 s loop. The subscription completes asynchronously, so the
     * block after it runs at once with whatever stepDelta the last read left, writing it to prefs
     * while walking. Called after the Fit grant, from checkFitnessPermissions and on each start or
     * stop tap.
     */
    public void subscribeStepCounter() {
        if (getActivity() != null) {
            Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                    .subscribe(DataType.TYPE_STEP_COUNT_DELTA)
                    .addOnCompleteListener(
                            task -> {
                                if (task.isSuccessful()) {
                                    // gathering daily step by each 5 seconds loop
                                    handler = new Handler();
                                    // The runnable re-posts itself every 5 s whether or not
                                    // walking is on, but it reads steps only while AppState.isWalking
                                    // is set.
                                    stepRunnable = () -> {
                                        if (getActivity() != null) {
                                            if (AppState.isWalking) {
                                                readDailySteps();
                                            }
                                        }
                                        handler.postDelayed(stepRunnable, 5000);
                                    };
                                    handler.postDelayed(stepRunnable, 5000);
                                } else {
                                    Log.w("StepCounter", "There was a problem subscribing.", task.getException());
                                }
                            });
            // Same absolute value through text as in readDailySteps: -45 becomes 45.
            if (stepDelta != 0) {
                if (String.valueOf(stepDelta).contains("-")) {
                    String parts[] = String.valueOf(stepDelta).split("-");
                    stepDelta = Integer.valueOf(parts[1]);
                }
                if (AppState.isWalking) {
                    WalkstepPrefs.setSteps(getActivity(), stepDelta);
                }
            }
        }
    }

    /**
     * Handles request codes 1000 (Fit permission), 1 (gallery pick), 2 (camera capture) and 3
     * (crop). Picks and captures both lead to cropImage, and only the crop result changes the pin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result of the Google Fit permission request
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            subscribeStepCounter();
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1000) {
            Toast.makeText(getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
        }
        // Picker result: a Uri containing either of the listed provider prefixes gets a new
        // timestamped .png or .mp4 name in Pictures, which getMediaUri looks up or registers. Any
        // other Uri is cropped as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            photoUri = data.getData();
            if (photoUri != null) {
                if (photoUri.toString().contains("content://com.google.android.apps.photos.content/0/")) {
                    pickedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/sent_" + System.currentTimeMillis() + ".png");
                } else if (photoUri.toString().contains("content://com.google.android.apps.photos.content/1/")) {
                    pickedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/sent_" + System.currentTimeMillis() + ".mp4");
                }
            }
            // If getMediaUri returns null, with no matching row and no file on disk, nothing is
            // cropped.
            if (pickedFile != null) {
                photoUri = getMediaUri(getActivity(), pickedFile);
                if (photoUri != null)
                    cropImage(photoUri);
            } else if (photoUri != null) {
                cropImage(photoUri);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (photoUri != null) {
                cropImage(photoUri);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                WalkstepPrefs.setFileImg(getActivity(), outputFile.toString());
                Bitmap bitmap = decodeBitmap(outputFile);
                Bitmap bmpPin = createPinBitmap(bitmap);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentLatLng);
                markerOptions.title("Set Photo");
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmpPin));
                markerOptions.anchor(0.5f, 0.907f);
                googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(currentLatLng, 50.50f)
                );
                googleMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(currentLatLng, 21)
                );
                // The old marker is removed before the new one is added, so one pin remains, and
                // setupMap animates the new userMarker from then on.
                if (userMarker != null)
                    userMarker.remove();
                userMarker = googleMap.addMarker(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Permission Check methods
    private boolean isMarshmallowOrNewer() {
        // SDK level above 22, the same test as SDK_INT >= M.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * True only on Marshmallow and later when the permission is not granted; earlier versions
     * grant at install time, so it is false there.
     */
    private boolean needsPermission(String permString) {
        return isMarshmallowOrNewer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(getActivity(), permString) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * When Play services is missing or outdated, shows the system dialog to fix it if the error
     * can be resolved (request 9000); otherwise it finishes the host activity. Both cases return
     * false, and onResume then shows a toast.
     */
    private boolean checkPlayServices() {
        int RESOLUTION_REQUEST_CODE = 9000;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode,
                        RESOLUTION_REQUEST_CODE).show();
            } else {
                getActivity().finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs once the connection started in onStart is ready. Without location permission it does
     * nothing, and the permission result sets up the map later. With a last known fix the map is
     * set up at once; updates are requested either way.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastLocation != null) {
            // setupMap gets null, so it uses the fix just stored in lastLocation.
            mapView.getMapAsync(googleMap -> setupMap(googleMap, null));
        }
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Inflates the map layout, starts loading a rewarded ad, then wires views, Fit permission,
     * click and reward listeners and the ad timer in that order. setupClickListeners needs the
     * FABs found by initViews. Missing location permissions are requested with code 101, and the
     * location client is built here but connected only in onStart.
     */
    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mapaddress, container, false);
        mapView = rootView.findViewById(R.id.mapView);
        // MapView needs its lifecycle forwarded: onCreate here, onResume in initViews and
        // onResume, then onPause, onLowMemory and onDestroy below.
        mapView.onCreate(savedInstanceState);

        // The rewarded ad must exist before setupRewardListener, scheduleAdTimer and the delayed
        // showRewardedAd run, since all of them use it.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.loadAd(getActivity().getResources().getString(R.string.ad_unit_id),
                new AdRequest.Builder().build());

        // An empty pref counts as 0.0; otherwise its text is parsed as a double, e.g. 4 gives 4.0,
        // and milestoneKm is added on top.
        rewardTotal = WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey) != null &&
                !WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey).equalsIgnoreCase("") ?
                Double.valueOf(WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey)) : Double.valueOf(0.00);
        rewardTotal += AppState.milestoneKm;

        initViews();
        checkFitnessPermissions();
        setupClickListeners();
        setupRewardListener();
        scheduleAdTimer();

        // A local handler rather than the field, so onPause and onStop do not cancel this delayed
        // ad.
        Handler handler = new Handler();
        //Show the rewarded ad after 5 seconds
        handler.postDelayed(this::showRewardedAd, 5000);

        // Fine and coarse location are both requested; setupMap and onConnected go ahead with
        // either one granted.
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        pendingPermissions = filterPermissions(requiredPermissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pendingPermissions.size() > 0) {
                this.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 101);
            }
        }
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        applyViewStyles();
        return rootView;
    }



    /**
     * Finds the views by id, wires the start/stop toggle, resumes the MapView and opens the
     * database that saveDailyData and readDailySteps use. The toggle keeps its state in the button
     * tag, so the layout must give the button a tag equal to the start_walking text.
     */
    private void initViews() {


        /**
         * GM FAB
         * */
        mainFab = rootView.findViewById(R.id.fab);
        fabLayout1 = rootView.findViewById(R.id.fabLayout1);
        fabLayout2 = rootView.findViewById(R.id.fabLayout2);
        /*
         * FAB's
         * */
        mainFab = rootView.findViewById(R.id.fab);
        infoFab = rootView.findViewById(R.id.fab1);
        redeemFab = rootView.findViewById(R.id.fab2);

        coinsText = rootView.findViewById(R.id.coin_count_text);
        claimText = rootView.findViewById(R.id.tv_claim_money);
        detailText = rootView.findViewById(R.id.tv_detail);
        readyGoImage = rootView.findViewById(R.id.ivReadyGo);
        startStopButton = rootView.findViewById(R.id.btn_start_stop_walking);
        startStopText = rootView.findViewById(R.id.tvStartStop);
        currentKmText = rootView.findViewById(R.id.tvCurrentKm);

        // Start branch: isWalking is set before subscribeStepCounter so the pending count is
        // written. The first countdown image is shown, and a FrameAnimator with this fragment, the
        // handler and 1000 is posted to run after 1 s.
        startStopButton.setOnClickListener(v -> {
            if (startStopButton.getTag().toString().equals(getString(R.string.start_walking))) {
                startStopButton.setTag(getString(R.string.stop_walking));
                startStopText.setText(getString(R.string.stop_walking));
                AppState.isWalking = true;
                subscribeStepCounter();
                startStopButton.setBackground(getResources().getDrawable(R.drawable.ic_boy_standing));
                //Start Countdown
                readyGoImage.setImageResource(R.drawable.three);
                readyGoImage.setVisibility(View.VISIBLE);
                final Handler handler = new Handler();
                handler.postDelayed(new FrameAnimator(this,handler,1000), 1000);
            } else {
                countdown = 0;
                readyGoImage.setVisibility(View.GONE);
                startStopText.setText(getString(R.string.start_walking));
                startStopButton.setTag(getString(R.string.start_walking));
                AppState.isWalking = false;
                subscribeStepCounter();
                startStopButton.setBackground(getResources().getDrawable(R.drawable.ic_boy_walking));

            }
        });

        mapView.onResume();
        // Opened here, before any location or step callback can reach saveDailyData.
        database = new MeltaVanDatabase(getActivity());

        try {
            // Initialises the Maps SDK so BitmapDescriptorFactory works before a map callback
            // arrives; a failure is only printed.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the last signed-in account lacks step-delta access, asks for it with request code 1000;
     * once access is granted, now or in onActivityResult, subscribeStepCounter starts the step
     * loop. initTracking runs first on every call.
     */
    private void checkFitnessPermissions(){
        initTracking();
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .build();

        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getActivity()),
                fitnessOptions)) {
            GoogleSignIn.requestPermissions(
                    getActivity(),
                    1000,
                    GoogleSignIn.getLastSignedInAccount(getActivity()),
                    fitnessOptions);
        } else {
            subscribeStepCounter();
        }
    }

    private void initTracking() {
        DefaultCallback defaultCallback = new DefaultCallback();
        ListenerHelper.handleCallback(defaultCallback);
        defaultCallback.onCallback(new NoOpCallback());
    }

    /**
     * Each earned reward adds its amount to coins. Closing an ad loads the next one, so later show
     * calls from the timer or the distance check have one ready. Load failures are only logged
     * with their error code.
     */
    private void setupRewardListener() {
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {
                addCoins(rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                rewardedVideoAd.loadAd(getString(R.string.ad_unit_id),
                        new AdRequest.Builder().build());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e("StepCounter", "onRewardedVideoAdFailedToLoad: " + i);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("StepCounter", "onRewardedVideoAdLoaded>>: ");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }


    /**
     * Asks a camera app to write to the fixed file myFile.jpg in public Pictures, so each capture
     * overwrites it. The file Uri stays in photoUri, which the request-2 result crops.
     */
    private void takePhoto() {
        try {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            photoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myFile.jpg"));
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdir creates only the last folder level, and its result is ignored.
     */
    private void ensurePicturesDir() {
        File photoDir = new File(Environment.getExternalStorageDirectory() + "/Pictures");
        if (!photoDir.exists()) {
            photoDir.mkdir();
        }
    }

    /**
     * Opens the image picker over external MediaStore images, local items only. The result arrives
     * as request 1, where photoUri is replaced by the picked Uri.
     */
    private void pickPhoto() {
        try {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            photoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myFile.jpg"));
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(i, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads today's step total from the Fit history. The first success only stores the baseline;
     * each later one adds the steps since the previous read to today's stored count. Example:
     * baseline 1000, then a total of 1030 with 500 in the database gives stepDelta 530 and
     * lastSteps 1030. While walking, that count replaces the prefs steps and saveDailyData runs
     * with the last fix.
     */
    private void readDailySteps() {
        Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA).
                addOnSuccessListener(dataSet -> {
                    // An empty data set, e.g. no steps recorded yet today, counts as 0.
                    long total =
                            dataSet.isEmpty()
                                    ? 0
                                    : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                    // On the first read stepDelta keeps its earlier value, which is 0 for a new
                    // instance, so nothing is saved by that read.
                    if (firstRead) {
                        firstRead = false;
                        lastSteps = (int) total;
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        String formattedDate = df.format(calendar.getTime());
                        int previous = database.getStepCount(formattedDate);

                        currentSteps = (int) total;
                        stepDelta = currentSteps - lastSteps;
                        stepDelta = stepDelta + previous;
                        lastSteps = currentSteps;
                    }
                    if (stepDelta != 0) {
                        if (String.valueOf(stepDelta).contains("-")) {
                            String[] parts = String.valueOf(stepDelta).split("-");
                            stepDelta = Integer.valueOf(parts[1]);
                        }
                        if (AppState.isWalking) {
                            WalkstepPrefs.setSteps(getActivity(), stepDelta);
                            saveDailyData(String.valueOf(currentLatitude), String.valueOf(currentLongitude));
                        }
                    }
                })
                .addOnFailureListener(
                        e -> e.printStackTrace());
    }

    /**
     * Every 180 × 1000 ms = 3 minutes, starting at once, shows the ad if it has loaded and then
     * requests a new one in any case. The handler is created here on the main thread because
     * rewarded ad calls must run there. onDestroy cancels the timer.
     */
    private void scheduleAdTimer() {

        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread; posting to the handler
                // moves the ad calls onto the main thread, and any exception there is only logged.
                handler.post(() -> {
                    try {
                        Log.e("StepCounter", " loadd ADDDD");
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                        } else {
                            Log.e("StepCounter", " Interstitial not loaded");
                        }
                        rewardedVideoAd.loadAd(getActivity().getResources().getString(R.string.ad_unit_id),
                                new AdRequest.Builder().build());

                    } catch (Exception e) {
                        Log.e("StepCounter", "run: " + e.getMessage());
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 180*1000);
    }

    /**
     * Integer division by 15 comes before the division by 7.5, and the result is truncated: 1500
     * steps give 100, then 13.33, then 13.
     */
    private long caloriesForSteps(float steps) {

        return (long) ((roundSteps(steps) / 15)/7.5);
    }

    /**
     * For example, 1234.6 steps round to 1235 and give 123 coins.
     */
    private int coinsForSteps(float steps) {
        return roundSteps(steps) / 10;
    }

    /**
     * Round off the steps
     *
     * @param f
     */
    public static int roundSteps(float f) {
        int ret;
        float f2 = 0.5f + f;
        //round down
        int iret = (int) f2;

        // f2 − iret is the fraction of f + 0.5, which is zero only when f ends in .5; f is then
        // truncated, so halves round down: 2.5 gives 2 and 3.5 gives 3. Otherwise this rounds to
        // nearest: 2.4 gives 2 and 2.6 gives 3.
        if (((f2 - iret) % 2) == 0.0f)
            ret = (int) f;
        else
            ret = iret;

        return ret;
    }

    private void setupClickListeners() {
        // An empty VmPolicy turns off all VM checks, including the one that throws
        // FileUriExposedException on Android 7.0 and later when a file Uri, as built in takePhoto
        // and cropImage, is sent to another app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        /*
         * FAB's
         * */
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main FAB toggles the menu on menuOpen.
                if (!menuOpen) {
                    expandMenu();
                } else {
                    collapseMenu();
                }


            }
        });

        infoFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StepActivity is used as a Dialog on the root view's context; its window
                // attributes are copied so only width, height and gravity change.
                Dialog dialog = new StepActivity(rootView.getContext());
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(dialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.CENTER_VERTICAL;

                dialog.show();
                // Set after show(), once the dialog window is set up, so the full width and
                // vertical centring take effect.
                dialog.getWindow().setAttributes(wlp);
            }
        });

        redeemFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RedeemNowActivity.class));

            }
        });

    }

    /**
     * Shows both sub-FAB rows and slides them up 100 px while the main FAB turns by 180°.
     * rotationBy adds to the current angle, so a collapse brings it back.
     */
    private void expandMenu() {
        menuOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        mainFab.animate().rotationBy(180);
        fabLayout1.animate().translationY(-100);
        fabLayout2.animate().translationY(-100);
    }

    /**
     * The rows are set GONE right after their slide back starts, so they disappear at once.
     */
    private void collapseMenu() {
        menuOpen = false;
        mainFab.animate().rotationBy(-180);
        fabLayout1.animate().translationY(0);
        fabLayout1.setVisibility(View.GONE);
        fabLayout2.animate().translationY(0);
        fabLayout2.setVisibility(View.GONE);
    }

    /**
     * A styling failure is printed, and the views after it stay unstyled.
     */
    void applyViewStyles() {
        try {
            ViewStyler viewStyler = new ViewStyler(getActivity());

            viewStyler.applyStyle(claimText);
            viewStyler.applyStyle(coinsText);
            viewStyler.applyStyle(detailText);
            viewStyler.applyStyle(startStopButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each fix updates the fields readDailySteps reads, redraws the pin and measures the distance
     * from this instance's first fix. With a non-zero adTimer pref and more whole miles than it, a
     * loaded ad is shown and another requested; this repeats on every later fix while the distance
     * stays above it. Finally the fix is saved through saveDailyData.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            mapView.getMapAsync(googleMap -> {
                setupMap(googleMap, location);

            });
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            if (!startSet) {
                startLatitude = location.getLatitude();
                startLongitude = location.getLongitude();
                startSet = true;
            }
            // These Location objects only carry the coordinates into distanceMiles.
            Location startLocation = new Location("");
            startLocation.setLatitude(startLatitude);
            startLocation.setLongitude(startLongitude);

            Location endLocation = new Location("");
            endLocation.setLatitude(location.getLatitude());
            endLocation.setLongitude(location.getLongitude());
            double miles = distanceMiles(startLocation.getLatitude(),
                    startLocation.getLongitude(), endLocation.getLatitude(),
                    endLocation.getLongitude());
            // wholeMiles holds the whole-number part of the miles value, e.g. 2.73 gives 2. A NaN
            // result prints as "NaN", which has no dot, so parseInt throws and wholeMiles stays 0.
            String[] parts = String.valueOf(miles).split("\\."); // escape .
            int wholeMiles = 0;
            try {
                wholeMiles = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {

                e.printStackTrace();
            }
            // With an adTimer of 2, 2.7 miles gives 2 and no ad, while 3.1 gives 3 and shows one.
            if (WalkstepPrefs.getAdTimer(getActivity()) != 0 && wholeMiles > WalkstepPrefs.getAdTimer(getActivity())) {
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                }
                rewardedVideoAd.loadAd(getActivity().getResources().getString(R.string.ad_unit_id),
                        new AdRequest.Builder().build());
            }
            saveDailyData(lat, lng);

        }
    }

    /**
     * Shows a notification that opens the redeem screen when tapped.
     */
    private void showRedeemNotification(String text) {

        AppState.redeemNoticeShown = true;
        // launch redeem activity
        Intent activityIntent = new Intent(getActivity(), RedeemNowActivity.class);
        // Tapping the notification opens RedeemNowActivity through activityIntent.
        NotificationHelper.showNotification(getActivity(), text, "Tap! To Know more.", activityIntent);


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Stops the ad timer, destroys the MapView and the ad, removes location updates and
     * disconnects, and clears the step loop's queue.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        if (timer != null)
            timer.cancel();

        mapView.onDestroy();
        rewardedVideoAd.destroy(getActivity());
        stopLocationUpdates();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }


    /**
     * Pauses the ad and the map and cancels pending posts on the step handler; onStart or onResume
     * post the loop again. The local handlers in onCreateView, the countdown and the permission
     * result are separate and keep their posts.
     */
    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(getActivity());
        mapView.onPause();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }

    /**
     * Request 101 covers the location permissions asked in onCreateView. If any is still denied
     * and no rationale may be shown, the user is sent back. If a rationale is allowed for fine
     * location, a dialog offers to ask again. When all are granted, the map is set up and updates
     * are requested 3 s later.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A grant for request 1 opens the picker and for request 2 the camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) pickPhoto();
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) takePhoto();
            case 101:
                deniedPermissions.clear();
                for (String permString : pendingPermissions) {
                    if (needsPermission(permString)) deniedPermissions.add(permString);
                }
                if (deniedPermissions.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // shouldShowRequestPermissionRationale is false after a denial with
                        // do-not-ask-again, or when policy fixes the permission, so leaving the
                        // screen is the only path then.
                        boolean shouldShowRationale = shouldShowRequestPermissionRationale(deniedPermissions.get(0));
                        if (!shouldShowRationale) {
                            getActivity().onBackPressed();
                        } else {
                            if (getActivity().shouldShowRequestPermissionRationale(
                                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setCancelable(true);
                                builder.setTitle("Permission necessary");
                                builder.setMessage("ACCESS_FINE_LOCATION permission is necessary to write event!!!");
                                builder.setPositiveButton(android.R.string.yes, (dialog, which) ->
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101));
                                builder.create().show();

                            }
                        }
                    }
                } else {
                    mapView.getMapAsync(googleMap -> {
                        setupMap(googleMap, null);
                        Handler handler = new Handler();
                        // The 3 s wait is fixed; requestLocationUpdates still needs apiClient
                        // connected by the time it runs.
                        handler.postDelayed(this::requestLocationUpdates, 3000);
                    });
                }
                break;
        }
    }

    /**
     * Compares today's day of month, formatted as dd, with the stored payment day pref. With a
     * non-zero redeem amount, the claim notice is shown on every resume that day.
     */
    @Override
    public void onResume() {
        super.onResume();
        String today = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        int redeemAmount = WalkstepPrefs.getRedeemAmount(getActivity());
        if(today.equalsIgnoreCase(WalkstepPrefs.getPref(getActivity(), AppState.paymentDateKey)) && redeemAmount !=0 ){
            showRedeemNotification("It's time to claim your rewards!..");
        }

        rewardTotal = WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey) != null &&
                !WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey).equalsIgnoreCase("") ?
                Double.valueOf(WalkstepPrefs.getPref(getActivity(), AppState.lastApiCallKmKey)) : Double.valueOf(0.00);
        rewardTotal = rewardTotal + AppState.milestoneKm;

        // Keeps the screen on while the host window is visible.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mapView.onResume();
        rewardedVideoAd.resume(getActivity());

        if (!checkPlayServices()) {
            Toast.makeText(getActivity(), "Please install Google Play services", Toast.LENGTH_SHORT).show();
        }

        // The step loop exists only after a successful subscription; until then handler and
        // stepRunnable are null and nothing is posted.
        if(handler!=null && stepRunnable!=null){
            handler.postDelayed(stepRunnable, 5000);
        }

    }

    /**
     * Connects the location client built in onCreateView; onConnected then sets up the map and
     * requests updates.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (apiClient != null) {
            apiClient.connect();
        }
        if(handler!=null && stepRunnable!=null){
            handler.postDelayed(stepRunnable, 5000);
        }
    }

    /**
     * Cancels the step loop's pending posts; onStart posts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a fraction from 0 to 1 to a point between a and b; animateMarker uses the one
     * implementation below.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class DefaultLatLngInterpolator implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated linearly: halfway from 10 to 20 gives 15.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // From 179 to −179 the raw delta of −358 becomes +2, so halfway is 180 rather
                    // than 0; LatLng folds longitudes past 180 back into range.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }
}
