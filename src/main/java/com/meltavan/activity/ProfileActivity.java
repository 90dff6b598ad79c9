/*
 * Lets the user view and edit a stored profile (name, email, gender, date of birth, weight,
 * height) and choose a profile photo. onCreate binds the views and their click handlers, applies
 * fonts, then fills the fields from WalkstepPrefs, and the update button writes the shown texts
 * back. A photo moves through a chooser dialog, then the gallery (request 1) or the camera
 * (request 2), then a crop activity (request 3) that writes into a file under Pictures.
 * onActivityResult stores that file's path, decodes it and draws it into the round slot of a
 * pin-shaped bitmap. The fields imageUri and cropFile carry state from each launch to its result.
 */
package com.meltavan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavan.R;
import com.meltavan.utils.HeaderBar;
import com.meltavan.utils.ViewStyler;
import com.meltavan.utils.WalkstepPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every clickable view gets its own anonymous listener in bindViews, so the activity-level onClick
 * at the end of the class is never reached by these views.
 */
public class ProfileActivity extends PersistentBundleActivity
        implements View.OnClickListener{

    private EditText nameInput;
    private EditText emailInput;
    private TextView addressView;
    private TextView addressValueView;
    private TextView dobView;
    private TextView heightView;
    private TextView weightView;
    private RadioGroup genderGroup;
    private RadioButton maleButton;

    private RadioButton femaleButton;
    private ImageView profileImage;
    private Button updateButton;
    /**
     * Reset to today by showDatePicker and then written by dateSetListener, so the listener relies
     * on showDatePicker having run first.
     */
    private Calendar calendar;
    /**
     * Set from the picker wheels on submit and shown with a unit suffix. saveProfile stores the
     * view text, not these strings.
     */
    private String weightText;
    private String heightText;
    /**
     * Compared ignoring case with the picker title, so the titles "Height" and "Weight" passed in
     * bindViews match these keys.
     */
    private String heightKey = "height";
    private String weightKey = "weight";

    /**
     * Shared by both number pickers: the first wheel's value (feet or whole kilograms) and the
     * second wheel's value, joined with a dot on submit.
     */
    int selectedFeet;
    int selectedInches;
    /**
     * Set before the camera is launched and read again when request 2 returns, so the camera
     * result is cropped from this same file URI. A gallery result replaces it with the picked URI.
     */
    private Uri imageUri;
    private File imageFile;
    /**
     * Chosen in cropImage and read when request 3 returns. Its path is what gets saved as the
     * profile image.
     */
    private File cropFile;

    /**
     * Builds a 62x76 dp bitmap with the pin drawable as background, then draws the photo as a
     * circle of 52 dp diameter at a 5 dp offset. Any failure is printed and the partly drawn or
     * null result is returned.
     */
    private Bitmap makeMapPin(Bitmap bitmap) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(dpToPx(62), dpToPx(76),
                    Bitmap.Config.ARGB_8888);
            // Start from fully transparent pixels so the area outside the pin shape stays
            // see-through.
            result.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(result);
            Drawable drawable = getResources().getDrawable(R.drawable.livepin);
            drawable.setBounds(0, 0, dpToPx(62), dpToPx(76));
            drawable.draw(canvas);

            Paint roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            RectF bitmapRect = new RectF();
            canvas.save();

            // With a null photo, for example an undecodable crop file, only the empty pin is
            // returned.
            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();

                // Scales the photo so its width fills 52 dp. For example, at density 2 a 256 px
                // wide photo gets scale 104/256 = 0.40625. Height is scaled by the same factor, so
                // a non-square photo is cut by the circle or padded by the CLAMP edge pixels.
                float scale = dpToPx(52) / (float) bitmap.getWidth();

                matrix.postScale(scale, scale);
                // The translation matches the rectangle's 5 dp left and top edges, so the shader's
                // origin lines up with the circle's corner.
                matrix.postTranslate(dpToPx(5), dpToPx(5));

                roundPaint.setShader(shader);
                shader.setLocalMatrix(matrix);

                // A 52 dp square from 5 to 57 dp on each axis. With a corner radius of 26 dp (half
                // of 52) the rounded rectangle becomes a full circle.
                bitmapRect.set(dpToPx(5), dpToPx(5), dpToPx(57), dpToPx(52 + 5));
                canvas.drawRoundRect(bitmapRect, dpToPx(26), dpToPx(26), roundPaint);
            }

            canvas.restore();

            try {
                // Detaches the canvas from the result bitmap. An exception here is ignored so the
                // drawn bitmap is still returned.
                canvas.setBitmap(null);
            } catch (Exception e) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the file can't be decoded, because BitmapFactory returns null then, or
     * when an exception is thrown. Callers pass the result on without checking it.
     */
    private Bitmap decodeImageFile(File f) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
             options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // convert from file uri to media store uri
    public static Uri toMediaStoreUri(Context context, File file) {
        // Looks up the MediaStore row whose DATA column equals the file's absolute path and builds
        // its content URI from the _ID. With no such row, the file is inserted into MediaStore if
        // it exists on disk. If it doesn't exist, null is returned.
        Uri uri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] { filePath },
                null);
        // Only the first matching row is used. The cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * Asks an external app to crop the image to a 1:1 aspect at 256x256 and write it to a new
     * timestamped JPEG in Pictures. The result arrives as request 3.
     */
    private void cropImage(Uri picUri) {
        try {

            // call the standard crop action intent (the user device may not
            // support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);

            ensurePicturesDir();
            // The time in milliseconds keeps each crop's file name distinct. Earlier crops remain
            // on disk.
            cropFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/" + "sent_" + System.currentTimeMillis() + ".jpg");
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
            // The crop is read from cropFile and not from the returned intent. The result handler
            // still requires a non-null intent before it reads the file.
            cropIntent.putExtra("return-data", false);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, 3);

        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This device cannot crop the photo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a dialog with two wheels running from 0 to firstMax and from 0 to secondMax. The
     * wheels always start at 0 and are not preset from the current text. On submit, the view whose
     * key matches the title gets the two values joined by a dot.
     */
    private void showNumberPicker(final String title, int firstMax, int secondMax) {
        final Dialog d = new Dialog(this);
        d.setCanceledOnTouchOutside(false);
        d.setContentView(R.layout.weight_picker_dialog);
        final NumberPicker firstNumber = d.findViewById(R.id.first_number);
        final NumberPicker secondNumber = d
                .findViewById(R.id.second_number);
        ((TextView)d.findViewById(R.id.tvTitle)).setText(title);
        // These listeners track the wheels while they scroll, but submit reads both values again,
        // so the text comes from the values shown at that moment.
        secondNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                                   @Override
                                                   public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                                                       selectedInches = i2;
                                                   }
                                               }
        );

        firstNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                                  @Override
                                                  public void onValueChange(NumberPicker numberPicker, int i, int i2) {
                                                      selectedFeet = i2;
                                                  }
                                              }
        );

        Button submit = d.findViewById(R.id.btnSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeet = firstNumber.getValue();
                selectedInches = secondNumber.getValue();
                if (title.equalsIgnoreCase(heightKey)) {
                    // Both wheels' shown values are taken on submit. For example, feet 5 and
                    // inches 11 give "5.11 feet".
                    heightText = String.valueOf(selectedFeet) + "." + String.valueOf(selectedInches);
                    heightView.setText(heightText + " feet");
                } else if(title.equalsIgnoreCase(weightKey)){
                    // For example, 72 on the first wheel and 5 on the second give "72.5 kg".
                    weightText = String.valueOf(selectedFeet) + "." + String.valueOf(selectedInches);
                    weightView.setText(weightText + " kg");
                }
                d.dismiss();
            }
        });

        firstNumber.setMaxValue(firstMax);
        firstNumber.setMinValue(0);
        secondNumber.setMaxValue(secondMax);
        secondNumber.setMinValue(0);
        // Without wrapping, a wheel stops at 0 and at its maximum instead of cycling around.
        firstNumber.setWrapSelectorWheel(false);
        secondNumber.setWrapSelectorWheel(false);

        d.show();
    }
    /**
     * Creates a single Pictures directory under external storage if it is missing. mkdir's result
     * is not checked.
     */
    private void ensurePicturesDir() {
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/Pictures");
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    private void openCamera() {
        try {
            // The camera always writes to the same fixed file, so each capture overwrites the
            // previous one.
            File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myFile.jpg");
            imageUri = Uri.fromFile(imagePath);
             Intent cameraIntent = new Intent();
            cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app saves the full image to imageUri, and request 2 crops from it.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(cameraIntent, 2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an image picker limited to local MediaStore images. The result, with the chosen
     * image's URI, comes back as request 1.
     */
    private void openGallery() {
        try {

            File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myFile.jpg");
            // Overwritten in onActivityResult by the URI returned from the picker.
            imageUri = Uri.fromFile(imagePath);
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(galleryIntent, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the gallery and the camera as the two dialog buttons. Each runs a runtime permission
     * check on API 23 and later, and opens the source directly only when the permissions are
     * already granted.
     */
    private void showPhotoChooser() {
        try {
            AlertDialog.Builder btnPopup = new AlertDialog.Builder(this);

            btnPopup.setTitle("");
            btnPopup.setMessage("Choose Profile Pic");

            btnPopup.setPositiveButton("Use Gallery", new DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int whichButton) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only read access decides this branch, but both permissions are
                        // requested. In the requesting case this click opens nothing, and the
                        // dialog is dismissed either way.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            requestPermissions(PERMISSIONS, 1);
                        } else {
                            ensurePicturesDir();
                            openGallery();
                        }
                    } else {
                        ensurePicturesDir();
                        openGallery();
                    }
                    dialog.dismiss();
                }
            });

            btnPopup.setNegativeButton("Use Camera", new DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int whichButton) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both permissions are requested when either one is missing. Only when
                        // both are granted does the camera open directly.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                            requestPermissions(PERMISSIONS, 2);
                        } else {
                            ensurePicturesDir();
                            openCamera();
                        }
                    } else {
                        ensurePicturesDir();
                        openCamera();
                    }
                    dialog.dismiss();
                }
            });

            AlertDialog alert = btnPopup.create();
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens on today's date. The maximum is now, so no future birth date can be picked.
     */
    private void showDatePicker() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate((new Date()).getTime());
        datePickerDialog.show();
    }


    /**
     * Writes the chosen date into the calendar field and shows it as MM/dd/yy. For example,
     * monthOfYear 2 (zero-based, March), day 14, year 1990 shows "03/14/90".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.US);
            dobView.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * Fills the views from WalkstepPrefs. The weight, height and date texts go back exactly as
     * saveProfile stored them, so suffixes like " kg" or " feet" stay part of the stored text.
     */
    private void loadProfile(){
        nameInput.setText(WalkstepPrefs.getName(getApplicationContext()));
        WalkstepPrefs.getAddress(getApplicationContext());
        String gender = WalkstepPrefs.getPref(this,"gender");
        // Only a stored value equal to "male" in any case checks the male button. An empty or
        // other value checks female.
        if(!gender.isEmpty() && gender.equalsIgnoreCase("male")){
            maleButton.setChecked(true);
        }else{
            femaleButton.setChecked(true);
        }
        emailInput.setText(WalkstepPrefs.getEmail(getApplicationContext()));
        dobView.setText(WalkstepPrefs.getPref(this,"dob"));
        // Reads the same "wight" key that saveProfile writes, so the two keys must stay spelled
        // alike.
        weightView.setText(WalkstepPrefs.getPref(this,"wight"));
        heightView.setText(WalkstepPrefs.getPref(this,"height"));
    }
    /**
     * Looks up every view and registers its handlers. loadProfile and applyFonts depend on these
     * fields, so this runs first.
     */
    private void bindViews() {
        nameInput = findViewById(R.id.et_name);
        emailInput = findViewById(R.id.et_email);
        addressView = findViewById(R.id.tv_address);
        addressValueView = findViewById(R.id.tv_address_value);
        dobView = findViewById(R.id.tv_Dob);
        updateButton = findViewById(R.id.btnUpdateProfile);
        weightView = findViewById(R.id.et_weight);
        heightView = findViewById(R.id.et_height);
        genderGroup = findViewById(R.id.radioSex);
        maleButton = findViewById(R.id.radioMale);
        femaleButton = findViewById(R.id.radioFemale);
        HeaderBar headerBar = findViewById(R.id.topActionBar);
        headerBar.title.setText(getString(R.string.profile));
        headerBar.leftIcon.setVisibility(View.VISIBLE);
        headerBar.leftIcon.setImageResource(R.drawable.back_01);
        profileImage = findViewById(R.id.iv_profile);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });
        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        weightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weight wheels run from 0 to 180 and from 0 to 10. The height wheels below
                // run from 0 to 15 and from 0 to 12.
                showNumberPicker("Weight", 180, 10);
            }
        });
        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPicker("Height", 15, 12);

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
        headerBar.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shows the last saved crop as a plain decoded bitmap. It is not framed in the pin, unlike
        // a fresh crop in onActivityResult.
        try{
            if(null != WalkstepPrefs.getFileImg(this)
                    && !WalkstepPrefs.getFileImg(this).isEmpty()){
            Bitmap bmp = decodeImageFile(new File(WalkstepPrefs.getFileImg(this)));
            profileImage.setImageBitmap(bmp);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores the displayed texts, suffixes included. The gender stored is the checked button's
     * label, which loadProfile later compares with "male".
     */
    private void saveProfile(){
        int selectedId = genderGroup.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(selectedId);
        WalkstepPrefs.setName(getApplicationContext(), nameInput.getText().toString());
        WalkstepPrefs.setEmail(getApplicationContext(), emailInput.getText().toString());
        WalkstepPrefs.setPref(getApplicationContext(),"dob",dobView.getText().toString());
        WalkstepPrefs.setPref(getApplicationContext(),"wight",weightView.getText().toString());
        WalkstepPrefs.setPref(getApplicationContext(),"height",heightView.getText().toString());
        WalkstepPrefs.setPref(getApplicationContext(),"gender",radioButton.getText().toString());
        Toast.makeText(this,"Your profile update successfully.",Toast.LENGTH_SHORT).show();
    }

    /**
     * Rounds up, so any non-zero dp gives at least one pixel. For example, 62 dp at density 2.625
     * is 162.75, which becomes 163.
     */
    public int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        return (int) Math.ceil(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Any exception from the styler is printed, so font failures never stop onCreate.
     */
    void applyFonts() {
        try {
            ViewStyler styler = new ViewStyler(getApplicationContext());
            styler.applyFont(nameInput);
            styler.applyFont(emailInput);
            styler.applyFont(addressView);
            styler.applyFont(addressValueView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        bindViews();
        applyFonts();
        // Runs after bindViews, because it writes into the bound views.
        loadProfile();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Request codes: 1 is the gallery pick, 2 the camera capture, 3 the crop. Cancelled results
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A gallery result replaces imageUri with the picked URI. imageFile is reset so
                // the branch below depends only on this pick.
                imageUri = data.getData();
                imageFile = null;
                if (imageUri != null) {
                    // For URIs with either of these two prefixes, a new timestamped path in
                    // Pictures is built, ending in .png for the /0/ prefix and .mp4 for /1/. The
                    // crop then uses that path's MediaStore URI.
                    if (imageUri
                            .toString()
                            .contains(
                                    "content://com.google.android.apps.photos.content/0/")) {
                        imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/" + "sent_" + System.currentTimeMillis() + ".png");

                    } else if (imageUri
                            .toString()
                            .contains(
                                    "content://com.google.android.apps.photos.content/1/")) {
                        imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/" + "sent_" + System.currentTimeMillis() + ".mp4");
                    }

                }

                if (imageFile != null) {
                    // toMediaStoreUri returns null when the path has neither a MediaStore row nor
                    // a file on disk, and then no crop is started.
                    imageUri = toMediaStoreUri(this, imageFile);

                    if (imageUri != null) {
                        cropImage(imageUri);
                    }
                } else {
                    if (imageUri != null) {
                        cropImage(imageUri);
                    }
                }

            } else if (requestCode == 2) {

                // Crops the fixed file that openCamera passed to the camera app as its output.
                if (imageUri != null) {
                    cropImage(imageUri);
                }
            } else if (requestCode == 3) {
                if (data != null) {
                    try{
                            // The path is saved before decoding, so it is stored even if the
                            // decode or the drawing fails.
                            WalkstepPrefs.setFileImg(this,cropFile.toString());
                            Bitmap bmp = decodeImageFile(cropFile);
                            // A null bitmap from the decode still gives the pin with an empty
                            // slot, as makeMapPin skips the photo.
                            Bitmap bmpMarkerImage = makeMapPin(bmp);
                            profileImage.setImageBitmap(bmpMarkerImage);
                    }catch(Exception e){
                            e.printStackTrace();
                    }
                }

            }
        }
    }

}
