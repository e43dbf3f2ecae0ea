/*
 * Shows the user's invite code, wallet credit and reward text, and lets the code be shared through
 * a send intent. onCreate binds views, fills in the reward text by currency, reads the client id
 * and currency symbol from BasicData, then enqueues the invite-code request with this activity as
 * its callback. If the response succeeds with a status other than -1, the link and code are stored
 * in the fields that share() needs. Until then, or if the request fails, share() only shows the
 * generic error toast.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.ManageCartHelper;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.client.ClientDataDAO;
import market.ri.com.restoinmarket.networking.dao.invite.InviteFriendsDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFriendsActivity extends BaseActivity implements Callback<InviteFriendsDAO> {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.share_code)
    TextView shareCode;
    @BindView(R.id.delivery_credit)
    TextView deliveryCredit;
    @BindView(R.id.own_receive_text)
    TextView ownReceiveText;
    @BindView(R.id.friend_receive_tag)
    TextView friendReceiveTag;
    /**
     * shareUrl and shareCodeValue stay null until onSuccessGetInviteCode fills them, and that is
     * what share() checks.
     */
    private String shareUrl;
    private String shareCodeValue;
    private String clientId;
    private String currencySymbol;

    @SuppressWarnings("unused")
    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        myFinish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.share_tag)
    public void share() {
        // Both values must be set, so a tap on share before the response has arrived shows the
        // error toast instead.
        if (shareUrl != null && shareCodeValue != null) {
            // The text is share_msg_1, a space, the code, a space, share_msg_3, a space and a
            // fixed share path.
            String message = getString(R.string.share_msg_1).concat(" ")
                    .concat(shareCodeValue).concat(" ")
                    .concat(getString(R.string.share_msg_3)).concat(" ").concat("invite.example/share");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            // A plain-text ACTION_SEND intent lets any app that accepts text handle the message.
            sendIntent.setType("text/plain");
            transitionTo(sendIntent);
        } else {
            showError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friends);
        ButterKnife.bind(this);
        // setTags needs only the currency symbol, so it can run first, but getInviteData sends
        // clientId and so must come after getIntentParams.
        setTags();
        getIntentParams();
        getInviteData();
    }

    private void setTags() {
        // A euro symbol selects the EUR value string, and any other symbol falls to the GBP
        // string.
        if (BasicData.getInstance().getCurrencySymbol().equals("€")) {
            friendReceiveTag.setText(getString(R.string.invite_friends_first_step_value_eur));
            // The chosen value string fills the format argument of the second-step template.
            String ownReceive = String.format(getString(R.string.invite_friends_second_step),
                    getString(R.string.invite_friends_first_step_value_eur));
            Spannable wordToSpan = new SpannableString(ownReceive);
            // Three characters starting at the first "10" in the formatted text are coloured
            // magenta; if "10" starts at index 8, characters 8 to 10 get the colour.
            wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.magenta_color)), ownReceive.indexOf("10"), ownReceive.indexOf("10") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ownReceiveText.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        } else {
            friendReceiveTag.setText(getString(R.string.invite_friends_first_step_value_gbp));
            String ownReceive = String.format(getString(R.string.invite_friends_second_step),
                    getString(R.string.invite_friends_first_step_value_gbp));
            Spannable wordToSpan = new SpannableString(ownReceive);
            wordToSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.magenta_color)), ownReceive.indexOf("10"), ownReceive.indexOf("10") + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ownReceiveText.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        }
    }

    private void getIntentParams() {
        // clientId is read with this activity as context, and the currency symbol is kept for
        // formatting the credit later.
        clientId = BasicData.getInstance().getClientId(this);
        currencySymbol = BasicData.getInstance().getCurrencySymbol();
    }

    private void getInviteData() {
        RetrofitManager.getInstance(this)
                .getRetrofit()
                .create(RestoInApiService.class)
                .getInviteCode(clientId)
                .enqueue(this);
    }

    @Override
    public void onResponse(Call<InviteFriendsDAO> call, Response<InviteFriendsDAO> response) {
        // Any response without an error body goes on, and its status field then decides success.
        if (response.errorBody() == null) {
            onSuccessGetInviteCode(response.body());
        } else {
            showError();
        }
    }

    public void onSuccessGetInviteCode(InviteFriendsDAO body) {
        // A status of -1 is treated as a failed lookup and shows the error toast.
        if (body.getStatus() != -1) {
            shareUrl = body.getData().getLink();
            shareCode.setText(body.getData().getCode());
            shareCodeValue = body.getData().getCode();
            // The wallet credit comes from the stored profile, not from this response, so a
            // missing profile or a non-positive amount shows the symbol with "0".
            ClientDataDAO clientData = ManageUserProfileHelper.getProfileData(this);
            if (clientData != null && clientData.getWalletAmount() > 0) {
                // Only a positive amount goes through doubleToString before concatCurrency joins
                // it with the symbol.
                deliveryCredit.setText(ManageCartHelper.concatCurrency(currencySymbol, ManageCartHelper.doubleToString(clientData.getWalletAmount())));
            } else {
                deliveryCredit.setText(ManageCartHelper.concatCurrency(currencySymbol, "0"));
            }
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call<InviteFriendsDAO> call, Throwable t) {
        showError();
    }

    /**
     * Shared by transport failures, error responses, a -1 status and share taps made before the
     * data has arrived.
     */
    private void showError() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }
}
