/*
 * Shows and edits the stored user profile: onCreate binds the views, then setViews fills the form
 * and photo from the stored ClientDataDAO, or logs out and closes when none is stored. Leaving by
 * done, the back icon or the back button runs updateProfile, which checks the form, saves it
 * locally and sends it to the server. The activity is itself the Retrofit Callback, so both that
 * request and the photo upload return to onResponse or onFailure. A picked photo travels from the
 * ImageChooserManager through onActivityResult and onImageChosen, is loaded by Picasso into a
 * Bitmap and uploaded as Base64 JPEG. The image picker panel and the logout panel each hide the
 * disconnect button while open.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.exceptions.ChooserException;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.client.ClientNewsletterDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to three sources: ClickSpan taps in the terms text (onClick), the image chooser
 * (onImageChosen, onError) and both Retrofit calls (onResponse, onFailure). The raw Callback type
 * lets one handler receive two different response bodies.
 */
public class UserProfileActivity extends BaseActivity implements ClickSpan.OnClickListener, ImageChooserListener, Callback {

    @BindView(R.id.title_tag)
    TextView title;
    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.surname)
    EditText surname;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.offers_check)
    CheckBox offers;
    @BindView(R.id.sms_check)
    CheckBox sms;
    @BindView(R.id.layout_image_picker)
    LinearLayout layoutPicker;
    @BindView(R.id.layout_logout)
    LinearLayout layoutLogout;
    @BindView(R.id.disconnect)
    Button logout;
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.terms)
    TextView terms;

    /**
     * Filled in setViews and replaced after a photo upload. updateProfile writes the form into it
     * and uploadPhoto reads its id, so both rely on setViews having found a profile.
     */
    private ClientDataDAO clientData;
    /**
     * Created anew for each pick by showGallery or showCamera, so onActivityResult submits the
     * result to the manager of the latest pick.
     */
    private ImageChooserManager imageChooserManager;
    // Picasso holds its targets weakly; this keeps the photo's until it loads.
    private Target photoTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_user_profile);
        ButterKnife.bind(this);

        setHeader();
        setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shows the disconnect button again each time the screen returns, because the picker and
        // logout panels hide it while they are open.
        logout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are dropped, and the switch ignores any request code other than the two
        // chooser codes.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case ChooserType.REQUEST_CAPTURE_PICTURE:
            case ChooserType.REQUEST_PICK_PICTURE:
                // The manager processes the image and reports back through onImageChosen or
                // onError.
                imageChooserManager.submit(requestCode, data);
                break;
        }
    }

    private void setHeader() {
        title.setText(getString(R.string.user_profile_personal_info_title_tag));
    }

    private void setViews() {
        // Can be null when no profile is stored; the else branch below handles that case.
        clientData = ManageUserProfileHelper.getProfileData(this);

        // Makes the terms phrase inside the terms text tappable, with taps routed to onClick.
        clickify(terms, getString(R.string.terms_click_one), this);

        if (clientData != null) {
            String url = "wwww.test.org";

            if (clientData.getImage() != null)
                url = clientData.getImage().getUrl();

            // The photo is cropped through CircleTransform, and the placeholder drawable is shown
            // if the load fails.
            Transformation transform = new CircleTransform(false, null);

            Picasso.with(this)
                    .load(url)
                    .error(R.drawable.photo_holder)
                    .transform(transform)
                    .into(userPhoto);

            name.setText(clientData.getFirstName());
            surname.setText(clientData.getLastName());
            email.setText(clientData.getEmail());
            phone.setText(clientData.getMobile());
            // The boxes are only ever checked here, never cleared, so a false flag leaves each box
            // in its layout state.
            if (clientData.getNewsletter())
                offers.setChecked(true);

            if (clientData.isSms())
                sms.setChecked(true);
        } else {
            // With no profile, logout clears the login data and opens ProvidersActivity; finish
            // then closes this screen.
            showGenericError();
            logout();
            finish();
        }
    }

    /**
     * Attaches a ClickSpan to the first occurrence of clickableText in the view's current text.
     * For example, with text "Accept terms" and clickableText "terms", start is 7 and end is 12.
     * The span is set in place when the text is already Spannable; otherwise it goes on a copy
     * that is set back into the view.
     */
    public static void clickify(TextView view, final String clickableText,
                                final ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();

        ClickSpan span = new ClickSpan(listener, clickableText);

        int start = string.indexOf(clickableText);
        int end = start + clickableText.length();

        // When the phrase is absent, indexOf returns -1 and the view is left as it is, movement
        // method included.
        if (start == -1) return;

        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // Installs LinkMovementMethod unless one is already set, so that taps reach the span.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @OnClick(R.id.done_icon)
    public void done() {
        // Done works exactly like back: the profile is saved, and the screen closes only once the
        // server accepts the update.
        goBack();
    }

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);

        // If a field is empty or the request fails, the screen stays open so the input can be
        // corrected. It closes once the server has taken the change (onResponse).
        updateProfile();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back button never closes the screen directly; closing waits
        // for the update response.
        goBack();
    }

    @OnClick(R.id.user_photo)
    public void userPhoto() {
        addPhoto();
    }

    @OnClick(R.id.add_photo_tag)
    public void addPhoto() {
        // Slides the picker panel up. hideOptions and the gallery and camera choices slide it down
        // again.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        layoutPicker.startAnimation(anim);

        layoutPicker.setVisibility(View.VISIBLE);
        logout.setVisibility(View.GONE);
    }

    @OnClick(R.id.disconnect)
    public void disconnect() {
        // Opens the logout confirmation panel. cancel, logout or a tap on the root container
        // closes it.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        layoutLogout.startAnimation(anim);

        layoutLogout.setVisibility(View.VISIBLE);
        logout.setVisibility(View.GONE);
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        layoutLogout.startAnimation(anim);

        layoutLogout.setVisibility(View.GONE);
        logout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.logout)
    public void logout() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        layoutLogout.startAnimation(anim);

        layoutLogout.setVisibility(View.GONE);

        // Both the stored login data and the Facebook session are cleared before ProvidersActivity
        // opens; myFinish then closes this screen.
        ManageUserProfileHelper.flushLoginData(this);

        LoginManager.getInstance().logOut();

        Intent intent = new Intent(this, ProvidersActivity.class);
        transitionTo(intent);

        myFinish();
    }

    @OnClick(R.id.gallery)
    public void showGallery() {
        // The listener must be set before choose so that the result reaches onImageChosen.
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE);
        imageChooserManager.setImageChooserListener(this);

        // If choose throws, an error toast is shown and the picker panel below still closes.
        try {
            imageChooserManager.choose();
        } catch (ChooserException e) {
            showGenericError();
        }

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        layoutPicker.startAnimation(anim);

        layoutPicker.setVisibility(View.GONE);
    }

    @OnClick (R.id.root_container)
    public void hideOptions() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);

        // Each tap closes one panel, the logout panel first; when neither panel is open, the tap
        // does nothing.
        if (layoutLogout.getVisibility() == View.VISIBLE) {
            layoutLogout.startAnimation(anim);

            layoutLogout.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        } else if (layoutPicker.getVisibility() == View.VISIBLE) {
            layoutPicker.startAnimation(anim);

            layoutPicker.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.camera)
    public void showCamera() {
        // Acts only when the CAMERA permission is already granted. Otherwise the tap does nothing
        // and the picker panel stays open.
        if (checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            imageChooserManager = new ImageChooserManager(this,
                    ChooserType.REQUEST_CAPTURE_PICTURE);
            imageChooserManager.setImageChooserListener(this);

            try {
                imageChooserManager.choose();
            } catch (ChooserException e) {
                showGenericError();
            }

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            layoutPicker.startAnimation(anim);

            layoutPicker.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.offers_check)
    public void checkOffers(boolean checked) {
    }

    @OnCheckedChanged(R.id.sms_check)
    public void checkSMS(boolean checked) {
    }

    /**
     * All four fields must be non-empty; whitespace counts as content. On an empty field it shows
     * a toast, and nothing is saved or sent.
     */
    private void updateProfile() {
        String mail = this.email.getText().toString();
        String name = this.name.getText().toString();
        String mobile = this.phone.getText().toString();
        String sname = this.surname.getText().toString();

        if (mail.equals("") ||
            name.equals("") ||
            mobile.equals("") ||
            sname.equals("")) {

            Toast.makeText(this, getString(R.string.user_profile_login_empty_fields_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // The server receives the flags as the strings "1" or "0", while the local copy keeps them
        // as booleans.
        String newsletter = "0";
        if (offers.isChecked())
            newsletter = "1";

        // The typed fields and the opt-ins are written back to the local copy.
        clientData.setEmail(mail);
        clientData.setFirstName(name);
        clientData.setLastName(sname);
        clientData.setMobile(mobile);
        clientData.setNewsletter(offers.isChecked());

        // The same fixed localization id is sent with every update.
        String localizationId = "1";
        String sms = "0";
        if (this.sms.isChecked())
            sms = "1";

        clientData.setSms(this.sms.isChecked());

        // The local save happens before the request, so the stored profile changes even if the
        // request fails.
        ManageUserProfileHelper.saveProfileData(new ClientDAO(200, 0, clientData, new ArrayList<>()), this);

        // The id comes from the stored profile and every other value from the form, passed in the
        // order updateNewsletter declares them.
        Call<ClientNewsletterDAO> call = RetrofitManager.getInstance(this)
                .getRetrofit()
                .create(RestoInApiService.class)
                .updateNewsletter(
                        Integer.toString(clientData.getId()),
                        mail,
                        name,
                        sname,
                        newsletter,
                        sms,
                        localizationId,
                        mobile);

        // Asynchronous request: its result, in onResponse or onFailure, decides whether the screen
        // closes
        call.enqueue(this);
    }

    /**
     * Compresses the bitmap to JPEG at quality 50, Base64-encodes it and posts it with the client
     * id. The reply reaches onResponse, which hands a non-newsletter body to onSuccessUploadPhoto.
     */
    private void uploadPhoto(Bitmap photo) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream .toByteArray();
        String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

        RetrofitManager.getInstance(this)
                .getRetrofit()
                .create(RestoInApiService.class)
                .uploadPhoto(
                        Integer.toString(clientData.getId()),
                        encoded)
                .enqueue(this);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A newsletter body means the profile was saved, so the screen closes; its content is not
        // read. Every other successful body is treated as the ClientDAO returned by the photo
        // upload. Any error body counts as failure, and the screen stays.
        if (response.errorBody() == null) {
            if (response.body() instanceof ClientNewsletterDAO) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return;
            }

            onSuccessUploadPhoto((ClientDAO) response.body());
        } else {
            // Error bodies from either call end up here; onFailure covers requests that get no
            // response at all.
            showGenericError();
        }
    }

    /**
     * Replaces both the stored profile and clientData with the server's copy. The photo is
     * reloaded only when that copy has an image; without one, the current photo stays.
     */
    public void onSuccessUploadPhoto(ClientDAO clientDAO) {
        ManageUserProfileHelper.saveProfileData(clientDAO, this);
        clientData = clientDAO.getData();

        if (clientData.getImage() != null) {
            Transformation transform = new CircleTransform(false, null);

            Picasso.with(this)
                    .load(clientData.getImage().getUrl())
                    .transform(transform)
                    .into(userPhoto);
        }
    }

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {
        if (chosenImage != null) {
            // Picasso's into must be called on the main thread, and the chooser may call back from
            // another.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The thumbnail file is loaded rather than the full image. The upload starts
                    // in onBitmapLoaded, and a failed load is silent.
                    Picasso.with(getApplicationContext())
                            .load(Uri.fromFile(new File(chosenImage.getFileThumbnail())))
                            .into(photoTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    uploadPhoto(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                }
            });
        } else {
            // The chooser calls back on its own thread, and a toast needs the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGenericError();
                }
            });
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A request that fails without a response shows a toast and leaves the screen open, for
        // either call.
        showGenericError();
    }

    @Override
    public void onError(final String reason) {
        // Shows the chooser's reason text, on the main thread for the same reason as
        // onImageChosen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UserProfileActivity.this, reason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showGenericError() {
        Toast.makeText(this, R.string.generic_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(String text) {
        // Only a tap whose text matches the terms string opens the terms screen; other texts are
        // ignored.
        if (text.equals(getString(R.string.terms_click_one)))
            showTermsAndConditions();
    }

    private void showTermsAndConditions() {
        Intent intent = new Intent(this, TermsAndConditionsActivity.class);
        // If a terms screen is already in the task, CLEAR_TOP clears the screens above it instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        transitionTo(intent);
    }
}
