/*
 * Shows the student profile tied to the stored auth token, lets each field be edited in a dialog,
 * and uploads a cropped profile photo. onCreate reads the token and the stored class and syllabus
 * ids from shared preferences, then starts two requests: the profile fetch, which fills the
 * fields, replaces syl_id and class_id with the server's ids and saves everything back to
 * preferences, and the class list used by the class and syllabus dialog. Each edit icon copies
 * every field's current text into activity fields and opens editDialog or editDialogSyllabus.
 * Their update buttons resend the whole profile through editDetails with only the edited value
 * swapped in. A new mobile number goes through checkMobile and an OTP sent to that number instead,
 * and successful edits and photo uploads restart this activity so the profile is fetched again.
 */
package com.app.gurulive.User;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.gurulive.Home.HomeActivity;
import com.app.gurulive.OTP.OTPActivity;
import com.app.gurulive.R;
import com.app.gurulive.SelectSyllabusClass.SpinnerAdapter;
import com.app.gurulive.SelectSyllabusClass.SpinnerModel;
import com.app.gurulive.Utils.BaseClass;
import com.app.gurulive.Utils.InternetConnection;
import com.app.gurulive.Utils.JsonCallback;
import com.app.gurulive.Utils.RetrofitClient;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives in plain fields shared by the click handlers, the dialogs and the network callbacks;
 * Retrofit delivers enqueue callbacks on the Android main thread, so those callbacks touch the
 * views directly.
 */
public class MyProfileActivity extends AppCompatActivity {


    /**
     * Wrapper used for every shared-preference read and write on this screen.
     */
    BaseClass baseClass = new BaseClass();
    /**
     * Profile fields. Once the profile loads, their key listeners are removed, so they show values
     * but take no typing, and every change goes through a dialog.
     */
    EditText ed_name, ed_lname, ed_mobile, ed_email, ed_zoomid, ed_gender, ed_syllabus, ed_class;
    /**
     * first and second hold the first and last name read from the fields just before a dialog
     * opens; checkMobile later reads them again for the OTP screen.
     */
    String names, first, second;
    /**
     * The icons beside each field open that field's dialog; iv_img starts the photo pick and
     * iv_profileimg displays the photo.
     */
    ImageView iv_name, iv_email, iv_zoomid, iv_Phone, iv_img, iv_gender, iv_profileimg, iv_lname,
            iv_class, iv_syllabus;
    /**
     * Values copied from the fields for the dialogs. class_id and syl_id are set differently: they
     * are read from preferences, then replaced by the ids in the profile response, and getSyllabus
     * uses syl_id to preselect the current syllabus.
     */
    String stu_image, stu_email, stu_mobile, stu_gender, stu_zoom_id, auth, class_name, class_id, syl_id, syllabus_name;
    /**
     * croped_img is the full-size cropped bitmap; converetdImage is its copy scaled so its longer
     * side is 200 pixels before encoding.
     */
    Bitmap converetdImage, croped_img;
    /**
     * Fixed choices for the gender spinner, filled in onCreate; the dialog finds the current
     * gender among these by exact text.
     */
    List<String> genderList = new ArrayList<String>();
    /**
     * Adapter for the gender spinner, rebuilt each time the gender dialog opens.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Picked image held while the storage permission request is pending, so
     * onRequestPermissionsResult can crop it once granted; while it is null, a permission result
     * reopens the picker instead.
     */
    private Uri mCropImageUri;
    /**
     * Base64 text of the scaled PNG that editImage uploads.
     */
    String imageToServer;
    /**
     * Classes loaded once by getClasses; editDialogSyllabus builds its class spinner from this
     * list, so the spinner is empty until that request succeeds.
     */
    List<SpinnerModel> classList = new ArrayList<SpinnerModel>();
    /**
     * Syllabi of the currently chosen class; getSyllabus clears and refills it on each class
     * selection, and the syllabus spinner's positions index into it.
     */
    List<SpinnerModel> syllabusList = new ArrayList<SpinnerModel>();
    /**
     * Scratch model and shared adapter reused by the list loaders and the spinner dialog; each use
     * replaces the previous object.
     */
    SpinnerModel spinnerModel;
    SpinnerAdapter spinnerAdapter;
    /**
     * Working choice inside editDialogSyllabus: seeded with the current ids and names, then
     * overwritten by the spinner listeners; the update button sends class_id2 and syllabus_id2.
     */
    String class_name2,class_id2,syllabus_id2,syllabus_name2;

    /**
     * Binds the views, loads stored state, starts the profile and class requests and wires the
     * handlers. Both requests run at the same time and answer later; the handlers read the views
     * only when tapped, so they see whatever the profile response has filled in by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // action bar hide
        getSupportActionBar().hide();

        // Each edit text has a matching icon below; the icon handlers read all of these views, not
        // just their own.
        ed_name = findViewById(R.id.txt_name);
        ed_mobile = findViewById(R.id.txt_mobile);
        ed_email = findViewById(R.id.txt_email);
        ed_zoomid = findViewById(R.id.txt_zoomid);
        ed_syllabus = findViewById(R.id.txt_Syllabus);
        ed_class = findViewById(R.id.txt_Class);
        ed_lname = findViewById(R.id.txt_lname);
        ed_gender = findViewById(R.id.txt_gender);
        iv_name = findViewById(R.id.iv_name);
        iv_email = findViewById(R.id.iv_email);
        iv_zoomid = findViewById(R.id.iv_zoomid);
        iv_gender = findViewById(R.id.iv_gender);
        iv_syllabus = findViewById(R.id.iv_syllabus);
        iv_class = findViewById(R.id.iv_class);

        iv_img = findViewById(R.id.iv_img);
        iv_profileimg = findViewById(R.id.img_profile);
        iv_lname = findViewById(R.id.iv_lname);
        iv_Phone = findViewById(R.id.iv_phone);

        //get auth token...........................................
        auth = baseClass.getSharedPreferance(MyProfileActivity.this, "auth","");

        //get class and syllabus id .............................
        class_id = baseClass.getSharedPreferance(MyProfileActivity.this, "class_id",class_id);
        // The current field value, still null at this point, is the default, so a missing key
        // leaves the id null until the profile response sets it.
        syl_id = baseClass.getSharedPreferance(MyProfileActivity.this, "syl_id",syl_id);

        // The response arrives asynchronously, after onCreate has returned and the click handlers
        // below are already attached.
        getProfileDetails(auth);
        //...............................................API calls
        getClasses();

        // The gender dialog preselects by exact text, so the server's gender value is looked up
        // among these two entries.
        genderList.add("Male");
        genderList.add("Female");

        //name edit
        iv_name.setOnClickListener(new View.OnClickListener() {
            // Every icon handler follows one pattern: enable the field, copy every field's current
            // text into the shared fields, then open a dialog with a code that decides which value
            // is edited. All fields are copied because editDetails resends the whole profile, so
            // the unchanged values must travel with the edited one.
            @Override
            public void onClick(View v) {
                //edit mode
                ed_name.setEnabled(true);
                ed_name.requestFocus();

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog................................
                editDialog("name", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender, syl_id,syllabus_name, class_id, class_name);
            }
        });

        //last name edit
        iv_lname.setOnClickListener(new View.OnClickListener() {
            // Same copy-and-open steps with the code "lname", which edits the second name.
            @Override
            public void onClick(View v) {
                //edit mode
                ed_lname.setEnabled(true);
                ed_lname.requestFocus();

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialog("lname", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, syllabus_name, class_id, class_name);
            }
        });

        //email edit
        iv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //edit mode
                ed_email.setEnabled(true);
                ed_email.requestFocus();
                // Puts the cursor after the existing text so typing appends to it.
                ed_email.setSelection(ed_email.getText().length());

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog................................
                editDialog("email", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, syllabus_name,class_id, class_name);
            }
        });

        //Phone number edit
        iv_Phone.setOnClickListener(new View.OnClickListener() {
            // The "mobile" code takes a different path on update: an unchanged number just closes
            // the dialog, while a new one goes to checkMobile for OTP checking.
            @Override
            public void onClick(View v) {
                //edit mode
                ed_mobile.setEnabled(true);
                ed_mobile.requestFocus();
                ed_mobile.setSelection(ed_mobile.getText().length());

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialog("mobile", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, syllabus_name,class_id, class_name);
            }
        });

        //zoom number edit
        iv_zoomid.setOnClickListener(new View.OnClickListener() {
            // Same pattern with the code "zoomid", which replaces only the zoom id in the request.
            @Override
            public void onClick(View v) {

                //edit mode
                ed_zoomid.setEnabled(true);
                ed_zoomid.requestFocus();
                ed_zoomid.setSelection(ed_zoomid.getText().length());

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialog("zoomid", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, syllabus_name,class_id, class_name);
            }
        });

        //gender edit
        iv_gender.setOnClickListener(new View.OnClickListener() {
            // Gender has no enable step because its dialog hides the text box and uses a spinner
            // instead.
            @Override
            public void onClick(View v) {

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialog("gender", auth, first, second, stu_mobile,
                        stu_email, stu_zoom_id, stu_image, stu_gender,syl_id, syllabus_name, class_id, class_name);
            }
        });

        //syllabus edit
        iv_syllabus.setOnClickListener(new View.OnClickListener() {
            // Syllabus and class both open the spinner dialog; the code string is passed, but that
            // dialog does not look at it, so both icons give the same dialog.
            @Override
            public void onClick(View v) {
                //edit mode
                ed_syllabus.setEnabled(true);
                ed_syllabus.requestFocus();
                ed_syllabus.setSelection(ed_syllabus.getText().length());

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialogSyllabus("syllabus", auth, first,second,stu_mobile,stu_email,stu_zoom_id,stu_image,stu_gender,syl_id,syllabus_name,class_id,class_name);

            }
        });

        //class edit
        iv_class.setOnClickListener(new View.OnClickListener() {
            // Same as the syllabus handler; class and syllabus are chosen together in one dialog.
            @Override
            public void onClick(View v) {
                //edit mode
                ed_class.setEnabled(true);
                ed_class.requestFocus();
                ed_class.setSelection(ed_class.getText().length());

                //get details from edit text
                first = ed_name.getText().toString();
                second = ed_lname.getText().toString();
                stu_mobile = ed_mobile.getText().toString();
                stu_email = ed_email.getText().toString();
                stu_zoom_id = ed_zoomid.getText().toString();
                stu_gender = ed_gender.getText().toString();
                syllabus_name = ed_syllabus.getText().toString();
                class_name = ed_class.getText().toString();

                //open edit dialog
                editDialogSyllabus("class", auth, first,second,stu_mobile,stu_email,stu_zoom_id,stu_image,stu_gender,syl_id,syllabus_name,class_id,class_name);
            }
        });

        // Changing the photo needs the camera permission first; without it a request is made, and
        // the result callback opens the picker.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MyProfileActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else {
                    onSelectImageClick(v);
                }
            }
        });

    }

    //edit profile details.........................................................................
    private void editDetails(String auth, String first, String second, String stu_mobile,
                             String stu_email, String stu_zoom_id, String stu_image, String stu_gender,
                             String syl_id, String class_id) {
        // Sends the complete profile in one request, so callers pass every current value with only
        // the edited one replaced. On status "true" the server message is shown and this activity
        // restarts as a new instance, which fetches the profile again; any other status shows the
        // message and leaves the screen as it is. Nothing is sent when there is no connection.
        if (InternetConnection.checkConnection(MyProfileActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(MyProfileActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            Call<ResponseBody> call = RetrofitClient.getApi().edit(auth, first, second, stu_mobile,
                    stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, class_id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Closed before anything else so every outcome, parse errors included, removes
                    // the progress spinner.
                    progressDialog.cancel();
                    if (response.isSuccessful()) {
                        try {
                            // string() consumes the body stream, so it is read once into data and
                            // parsed from there.
                            String data = response.body().string();
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // The status arrives as a string and is compared to "true"; the list
                            // endpoints below use "1" instead.
                            if (status.equals("true")) {
                                Toast.makeText(MyProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                                // Restarting instead of updating views in place reloads every
                                // field and preference from the server.
                                startActivity(new Intent(MyProfileActivity.this, MyProfileActivity.class));
                                finish();
                            } else {
                                Toast.makeText(MyProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // Malformed JSON or a missing status or message key lands here and is
                            // only logged; the spinner is already closed.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyProfileActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    Toast.makeText(MyProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
        }
    }

    //Profile Details get................................................................................................
    private void getProfileDetails(String auth) {
        // Fetches the profile for the token, shows it and writes it to preferences. Unlike the
        // other requests here it makes no connectivity check first; a failed call shows the error
        // text. It also overwrites the syl_id and class_id fields, which the spinner dialog and
        // checkMobile read later.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.show();
        Call<ResponseBody> call = RetrofitClient.getApi().getProfile(auth);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        // All values sit under the data object; any missing key throws
                        // JSONException and skips every later step, including the view updates and
                        // preference writes.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String stu_fname = jsonObject1.getString("stu_fname");
                        String stu_lname = jsonObject1.getString("stu_lname");
                        String stu_mobile = jsonObject1.getString("stu_mobile");
                        String stu_email = jsonObject1.getString("stu_email");
                        String stu_zoom_id = jsonObject1.getString("stu_zoom_id");
                        String stu_gender = jsonObject1.getString("stu_gender");
                        String stu_image = jsonObject1.getString("stu_image");
                        //add image path.................
                        stu_image = RetrofitClient.baseUrl + "files/" + stu_image;
                        // These assign the activity fields rather than locals, so later dialogs
                        // and the OTP hand-off use the server's ids.
                        syl_id = jsonObject1.getString("syl_id");
                        class_id = jsonObject1.getString("class_id");
                        String syllabus_name = jsonObject1.getString("syllabus_name");
                        String class_name = jsonObject1.getString("class_name");

                        // Each field gets its value, then a key listener is parked in the view's
                        // tag and the field's own listener is cleared, which blocks keyboard input
                        // while the value stays visible.
                        ed_name.setText(stu_fname);
                        ed_name.setTag(ed_name.getKeyListener());
                        ed_name.setKeyListener(null);
                        ed_mobile.setText(stu_mobile);
                        ed_mobile.setTag(ed_mobile.getKeyListener());
                        ed_mobile.setKeyListener(null);
                        ed_email.setText(stu_email);
                        ed_email.setTag(ed_mobile.getKeyListener());
                        ed_email.setKeyListener(null);
                        ed_zoomid.setText(stu_zoom_id);
                        ed_zoomid.setTag(ed_mobile.getKeyListener());
                        ed_zoomid.setKeyListener(null);
                        ed_class.setText(class_name);
                        ed_class.setTag(ed_mobile.getKeyListener());
                        ed_class.setKeyListener(null);
                        ed_syllabus.setText(syllabus_name);
                        ed_syllabus.setTag(ed_mobile.getKeyListener());
                        ed_syllabus.setKeyListener(null);
                        ed_lname.setText(stu_lname);
                        ed_lname.setTag(ed_mobile.getKeyListener());
                        ed_lname.setKeyListener(null);
                        ed_gender.setText(stu_gender);
                        ed_gender.setTag(ed_gender.getKeyListener());
                        ed_gender.setKeyListener(null);


                        //image loading.....................
                        if (stu_image != null) {
                            // Picasso loads the prefixed URL in the background and shows the
                            // placeholder until the image arrives.
                            Picasso.get().load(stu_image).placeholder(R.drawable.user_img).into(iv_profileimg);
                        }

                        // sharedPreference save in application................
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_fname", stu_fname);
                        // Cached profile values; the image is stored as the full URL with the base
                        // prefix already applied, and both user_id and auth receive the token.
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_lname", stu_lname);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_email", stu_email);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_mobile", stu_mobile);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_image", stu_image);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "user_id", auth);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_zoom_id", stu_zoom_id);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "stu_gender", stu_gender);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "syl_id", syl_id);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "syllabus_name", syllabus_name);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "class_id", class_id);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "class_name", class_name);
                        baseClass.setSharedPreferance(MyProfileActivity.this, "auth", auth);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply leaves the fields empty and the preferences unchanged.
                    Toast.makeText(MyProfileActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(MyProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //image crop code..........................................
    private void requestCameraPermission() {
        // Both branches issue the same request with code 13; the answer comes back through
        // onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
        } else {
            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 13);
        }
    }

    /**
     * requestCode is not examined, so the camera request (13) and the storage request (0) share
     * this logic. After the camera request mCropImageUri is still null, so the picker opens
     * whether or not camera access was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // crop the pending image once permission is granted, otherwise reopen the picker
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Opens the cropper with guide lines and multi-touch; its result returns to onActivityResult
     * under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Handles two results: the picker's chosen image, which goes on to the cropper, and the
     * cropper's output, which is shown, scaled, encoded and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop stops here, before data is read, so nothing is uploaded.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // reading the picked image may need the external storage permission first
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // Kept so the crop can continue once the permission answer arrives.
                    mCropImageUri = imageUri;
                    // Runtime permission requests exist only from Android 6.0 (API 23); below that
                    // the picked image is neither stored for later nor cropped here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }

                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
        }

        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                iv_profileimg.setImageURI(result.getUri());
                try {
                    // Reads the crop output back as a full-size bitmap through the content
                    // resolver; an unreadable URI throws IOException and stops the upload.
                    croped_img = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    if (croped_img != null) {
                        // Scaled so the longer side is 200 pixels before encoding, e.g. an 800x600
                        // crop becomes 200x150.
                        converetdImage = getResizedBitmap(croped_img, 200);
                        imageToServer = getStringImage(converetdImage);
                        // On success editImage restarts the activity, which reloads the stored
                        // image URL from the profile.
                        editImage(auth, imageToServer);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //Resized Bitmap image
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // Scales the bitmap so its longer side equals maxSize while keeping the aspect ratio;
        // images smaller than maxSize are scaled up as well.
        int width = image.getWidth();
        int height = image.getHeight();

        // Width over height picks the long side. With maxSize 200: 800x600 gives 1.33, so width
        // 200 and height (int)(200/1.33) = 150; 600x800 gives 0.75, so height 200 and width 150; a
        // square gives exactly 1, takes the else branch and becomes 200x200.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, so the short side can come out one pixel smaller than the
            // exact ratio.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // Passing true turns on filtering, which smooths the scaled pixels.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    // bitmap image To String
    public String getStringImage(Bitmap bmp) {
        // PNG is lossless, so the quality value 100 has no effect; the bytes become Base64 text
        // with the DEFAULT flag, which adds padding and line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    //select image click
    public void onSelectImageClick(View view) {
        // Opens the library's image chooser; its result arrives in onActivityResult under
        // PICK_IMAGE_CHOOSER_REQUEST_CODE. The unused view argument lets it serve as a click
        // handler.
        CropImage.startPickImageActivity(this);
    }

    //................................................................................
    //...........................Dialog box.........................
    public void editDialog(String s, String auth, String first, String second,
                           String stu_mobile, String stu_email, String stu_zoom_id,
                           String stu_image, String stu_gender, String syl_id,
                           String syllabus_name, String class_id, String class_name) {

        // One layout serves every text field: s chooses which copied value fills the box and which
        // argument of editDetails the typed value replaces. The parameters shadow the activity
        // fields with the same names, so the values sent are the ones copied when the icon was
        // tapped.
        final Dialog dialog = new Dialog(MyProfileActivity.this);
        dialog.setContentView(R.layout.edit_dialog);
        dialog.setTitle("Edit");
        dialog.show();
        EditText editText = dialog.findViewById(R.id.editext);
        TextView txt_update = dialog.findViewById(R.id.txt_update);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        Spinner spinner = dialog.findViewById(R.id.spinner_gender);
        editText.setEnabled(true);
        editText.requestFocus();
        // Setting new text moves the cursor, so each branch below puts it at the end again after
        // filling the box.
        editText.setSelection(editText.getText().length());
        if (s.equals("name")) {
            editText.setText(first);
            editText.setSelection(editText.getText().length());
        } else if (s.equals("lname")) {
            editText.setText(second);
            editText.setSelection(editText.getText().length());
        } else if (s.equals("email")) {
            editText.setText(stu_email);
            editText.setSelection(editText.getText().length());
        } else if (s.equals("mobile")) {
            editText.setText(stu_mobile);
            editText.setSelection(editText.getText().length());
        } else if (s.equals("zoomid")) {
            editText.setText(stu_zoom_id);
            editText.setSelection(editText.getText().length());
        } else if (s.equals("gender")) {
            // Gender swaps the free text box for a spinner, so only the two listed values can be
            // chosen.
            editText.setVisibility(View.GONE);
            // Creating adapter for spinner
            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderList);
            // Drop down layout style
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);
            spinner.setVisibility(View.VISIBLE);
            // getPosition finds the current gender by exact text, e.g. "Female" gives position 1.
            spinner.setSelection(dataAdapter.getPosition(stu_gender));

        } else if (s.equals("class")) {
            editText.setSelection(editText.getText().length());
            editText.setText(class_name);
        } else if (s.equals("syllabus")) {
            editText.setSelection(editText.getText().length());
            editText.setText(syllabus_name);
        }

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when update is tapped, so it holds what was typed; every other value is the
                // copy taken when the dialog opened.
                String editedValue = editText.getText().toString();
                if (s.equals("name")) {
                    editText.setText(names);
                    //Update text services...............................................
                    editDetails(auth, editedValue, second, stu_mobile,
                            stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, class_id);
                } else if (s.equals("lname")) {
                    //Update text services...............................................
                    editDetails(auth, first, editedValue, stu_mobile,
                            stu_email, stu_zoom_id, stu_image, stu_gender, syl_id, class_id);
                } else if (s.equals("email")) {
                    if (!TextUtils.isEmpty(editedValue) && Patterns.EMAIL_ADDRESS.matcher(editedValue).matches()) {
                        //Update text services...............................................
                        editDetails(auth, first, second, stu_mobile,
                                editedValue, stu_zoom_id, stu_image, stu_gender, syl_id, class_id);
                    } else {
                        editText.setError("Enter valid email id");
                        editText.requestFocus();
                    }
                } else if (s.equals("mobile")) {
                    // Only the length is tested: exactly 10 characters. An unchanged number closes
                    // the dialog with no request; a new one goes to checkMobile, which checks it
                    // by OTP instead of saving it here.
                    if (editedValue.length() == 10) {
                        if (stu_mobile.equals(editedValue)) {
                            dialog.dismiss();
                        } else {
                            checkMobile(editedValue);
                        }
                    } else {
                        editText.setError("Enter valid mobile number");
                        editText.requestFocus();
                    }
                } else if (s.equals("zoomid")) {
                    //Update text services...............................................
                    editDetails(auth, first, second, stu_mobile,
                            stu_email, editedValue, stu_image, stu_gender, syl_id, class_id);
                } else if (s.equals("gender")) {
                    // The spinner's choice replaces the gender; the hidden text box is not read.
                    String stuGender = spinner.getSelectedItem().toString();
                    //Update text services...............................................
                    editDetails(auth, first, second, stu_mobile,
                            stu_email, stu_zoom_id, stu_image, stuGender, syl_id, class_id);
                }
            }
        });
    }

    //............................Edit dialog for spinner class and syllabus...........................
    public void editDialogSyllabus(String s, String auth, String fname, String lname,
                                   String mobi, String email, String zoom_id,
                                   String img, String gender, String sy_id, String sy_name,
                                   String cl_id, String cl_name) {

        // Edits class and syllabus together with two linked spinners: choosing a class reloads the
        // syllabus list for that class, and update sends the ids held in class_id2 and
        // syllabus_id2 with the other profile values unchanged.
        final Dialog dialog = new Dialog(MyProfileActivity.this);
        dialog.setContentView(R.layout.edit_dialog_spinner);
        dialog.setTitle("Edit");
        dialog.show();
        TextView txt_update = dialog.findViewById(R.id.txt_update);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        Spinner spinner_syllabus = dialog.findViewById(R.id.spinner_syllabus);
        Spinner spinnerClass = dialog.findViewById(R.id.spinner_class);

        // Seeding means tapping update without touching either spinner still sends the current
        // ids.
        class_id2 = cl_id;
        class_name2 = cl_name;
        syllabus_id2 = sy_id;
        syllabus_name2 = sy_name;

        // classList was filled by getClasses at startup; it is empty if that request failed or has
        // not answered yet.
        spinnerAdapter = new SpinnerAdapter(MyProfileActivity.this, classList);
        spinnerClass.setAdapter(spinnerAdapter);

        // Preselects the current class by id; with no match the spinner stays on its first item.
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).getId().equals(cl_id)) {
                spinnerClass.setSelection(i);
            }
        }
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each class selection fetches that class's syllabi into spinner_syllabus,
                // replacing the previous list.
                class_id2 = classList.get(position).getId();
                getSyllabus(class_id2, spinner_syllabus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_syllabus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes syllabusList, which getSyllabus refills before attaching the
                // matching adapter.
                syllabus_id2 = syllabusList.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike editDialog, no check happens before sending; whatever ids the spinners
                // last reported go to editDetails.
                editDetails(auth, fname, lname, mobi, email, zoom_id,
                        img, gender, syllabus_id2, class_id2);
            }
        });
    }

    // open change password screen
    public void ChangePswdClick(View view) {
        // Opens ChangePasswordActivity on top of this screen without finishing it.
        startActivity(new Intent(MyProfileActivity.this, ChangePasswordActivity.class));
    }

    //sendOTP
    public void sendOTP(String otp, String rno) {
        // Sends the given code to rno through forgotSendOTP; on status "true" it opens
        // ResetPasswordActivity carrying the number and the code. A non-2xx reply closes the
        // spinner and shows nothing.
        final ProgressDialog progressDialog = new ProgressDialog(MyProfileActivity.this,
                R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.show();

        Call<ResponseBody> call = RetrofitClient.getApi().forgotSendOTP(rno, otp);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.cancel();
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        String status = jsonObject.getString("status");
                        if (status.equals("true")) {
                            // This screen stays open underneath the reset screen.
                            Toast.makeText(MyProfileActivity.this, "OTP send to your registerd mobile number", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(MyProfileActivity.this, ResetPasswordActivity.class)
                                    .putExtra("mobile", rno)
                                    .putExtra("otp", otp));

                        } else {
                            Toast.makeText(MyProfileActivity.this, "Something went wrong...Please try after some time", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.cancel();
                Toast.makeText(MyProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler; it runs the same back handling as the
     * system back button.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * The default handling runs first, then HomeActivity is started and this instance finished, so
     * back from this screen always lands on HomeActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(MyProfileActivity.this, HomeActivity.class));
        finish();
    }

    //Classes
    private void getClasses() {
        // Loads every class into classList for the spinner dialog. Entries are appended, never
        // cleared, so the list holds each class once only because onCreate calls this once per
        // activity instance.
        if (InternetConnection.checkConnection(MyProfileActivity.this)) {

            final ProgressDialog progressDialog = new ProgressDialog(MyProfileActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();

            Call<ResponseBody> call = RetrofitClient.getApi().getClasses();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.cancel();
                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            System.out.println("Response......." + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            String status = jsonObject.getString("status");
                            // This endpoint signals success with the string "1".
                            if (status.equals("1")) {
                                // Each element needs class_id and class_name; a missing key aborts
                                // the loop and leaves only the classes parsed before it in the
                                // list.
                                JSONArray course = jsonObject.getJSONArray("class");
                                for (int i = 0; i < course.length(); i++) {
                                    JSONObject jsonObjecttypes = course.getJSONObject(i);
                                    String id = jsonObjecttypes.getString("class_id");
                                    String name = jsonObjecttypes.getString("class_name");
                                    spinnerModel = new SpinnerModel(id, name);
                                    classList.add(spinnerModel);
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyProfileActivity.this, "Invalid login details", Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    Toast.makeText(MyProfileActivity.this, "Connection Failer " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(MyProfileActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
        }
    }

    //SYLLABUS .......................................................................................
    private void getSyllabus(String classId, Spinner spinnerSyllabus) {
        // Loads the syllabi of one class into syllabusList, attaches them to the given spinner and
        // preselects the profile's syllabus. Runs on every class selection in the spinner dialog.
        if (InternetConnection.checkConnection(MyProfileActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(MyProfileActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            Call<ResponseBody> call = RetrofitClient.getApi().getSyllabus(classId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.cancel();
                    if (response.isSuccessful()) {
                        try {
                            // Cleared before parsing so a new class selection never mixes with the
                            // previous class's syllabi.
                            syllabusList.clear();
                            String responseString = response.body().string();
                            System.out.println("Response......." + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                JSONArray course = jsonObject.getJSONArray("syllabus");
                                for (int i = 0; i < course.length(); i++) {
                                    JSONObject jsonObjecttypes = course.getJSONObject(i);
                                    String id = jsonObjecttypes.getString("syl_id");
                                    String name = jsonObjecttypes.getString("syl_name");
                                    spinnerModel = new SpinnerModel(id, name);
                                    syllabusList.add(spinnerModel);
                                }
                                // A fresh adapter over the refilled list replaces the one the
                                // spinner showed before.
                                spinnerAdapter = new SpinnerAdapter(MyProfileActivity.this, syllabusList);
                                spinnerSyllabus.setAdapter(spinnerAdapter);
                                for (int i = 0; i < syllabusList.size(); i++) {
                                    // Matches the profile's syl_id, not the dialog's working
                                    // choice; with no match the first syllabus stays selected.
                                    if (syllabusList.get(i).getId().equals(syl_id)) {
                                        spinnerSyllabus.setSelection(i);
                                    }
                                }

                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyProfileActivity.this, "Invalid login details", Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    Toast.makeText(MyProfileActivity.this, "Connection Failer " + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        } else {
            Toast.makeText(MyProfileActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
        }
    }

    //check number....................................................
    private void checkMobile(String no) {
        // Asks the server whether the number can be used. On status "true" it makes a code, sends
        // it to that number and hands the copied profile values, the new number and the code to
        // OTPActivity, then finishes this screen; any other status shows the server message.
        if (InternetConnection.checkConnection(MyProfileActivity.this)) {
            Call<ResponseBody> call = RetrofitClient.getApi().checkPhoneNumber(no);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            System.out.println("Response of Reg......." + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            String status = jsonObject.getString("status");
                            if (status.equals("true")) {
                                // nextInt(10000) gives 0 to 9999 and %04d pads it to four digits,
                                // e.g. 42 becomes "0042".
                                String otp = String.format("%04d", new SecureRandom().nextInt(10000));
                                // The OTP goes to the new number alone, so that only its holder can enter it.
                                RetrofitClient.getApi().forgotSendOTP(no, otp).enqueue(new JsonCallback(getApplicationContext(), false) {
                                    // The send answers after this activity has finished, so
                                    // failures are shown through the application context instead
                                    // of this activity.
                                    @Override
                                    public void onReply(JSONObject sent) throws JSONException {
                                        if (!sent.getString("status").equals("true")) {
                                            Toast.makeText(getApplicationContext(), sent.optString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // Shown as soon as the send is queued, before the server has
                                // replied.
                                Toast.makeText(MyProfileActivity.this, "OTP send to " + no, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(MyProfileActivity.this, OTPActivity.class);
                                // route identifies this flow to OTPActivity; the other extras
                                // carry the values copied when the dialog opened, with the new
                                // number and the code in place of the old number.
                                intent.putExtra("route", "profile");
                                intent.putExtra("fname", first);
                                intent.putExtra("lname", second);
                                intent.putExtra("email", stu_email);
                                intent.putExtra("mobile", no);
                                intent.putExtra("zoom_id", stu_zoom_id);
                                intent.putExtra("gender", stu_gender);
                                intent.putExtra("image", stu_image);
                                intent.putExtra("syl_id", syl_id);
                                intent.putExtra("class_id", class_id);
                                intent.putExtra("otp", otp);
                                startActivity(intent);
                                finish();
                            } else {
                                String message = jsonObject.getString("message");
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.errorBody().toString(), Toast.LENGTH_LONG).show();
                        System.out.println("error code.....  " + response.errorBody() + "code......  " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(MyProfileActivity.this, "Connection Failer " + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Toast.makeText(MyProfileActivity.this, "Please check your network", Toast.LENGTH_SHORT).show();
        }
    }

    //Image edit............................
    private void editImage(String auth, String imageToServer) {
        // Uploads the Base64 image for the token. On status "true" it shows the message and
        // restarts the activity, so the new image URL comes back with the profile; otherwise the
        // server message is shown and the local preview set in onActivityResult stays on screen.
        if (InternetConnection.checkConnection(MyProfileActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(MyProfileActivity.this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            progressDialog.show();
            Call<ResponseBody> call = RetrofitClient.getApi().editImage(auth, imageToServer);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Closed before parsing so the spinner goes away whatever the reply holds.
                    progressDialog.cancel();
                    if (response.isSuccessful()) {
                        try {
                            String data = response.body().string();
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            if (status.equals("true")) {
                                Toast.makeText(MyProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                                // Same restart as editDetails, so the fields, image and
                                // preferences are all loaded again from the server.
                                startActivity(new Intent(MyProfileActivity.this, MyProfileActivity.class));
                                finish();
                            } else {
                                Toast.makeText(MyProfileActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyProfileActivity.this, "Connection Failed", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.cancel();
                    Toast.makeText(MyProfileActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
        }
    }
}
