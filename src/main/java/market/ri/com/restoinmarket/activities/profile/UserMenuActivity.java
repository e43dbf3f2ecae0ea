/*
 * Runs the account menu screen: clicks bound through ButterKnife either open one of nine screens
 * from openScreen or leave through goBack. The back icon and the system back key take the same
 * path, returning to ProvidersActivity with a slide animation.
 */
package market.ri.com.restoinmarket.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.activities.providers.ProvidersActivity;

/**
 * The signed-in user's account menu. ProvidersActivity finished itself when it opened this menu,
 * so back starts it again.
 */
public class UserMenuActivity extends BaseActivity {
    @BindView(R.id.back_image)
    ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_menu);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back_icon)
    public void goBack() {
        backImage.setSelected(true);
        backImage.setSelected(false);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ProvidersActivity in the task to the top with
        // everything above it removed, instead of stacking a second copy.
        Intent intent = new Intent(this, ProvidersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Must follow startActivity to apply the left-to-right slide to this switch.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        myFinish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same path as the back icon.
        goBack();
    }

    /**
     * Each menu row opens its screen without extras, keeping this menu below it.
     */
    @OnClick({R.id.menu_personal_data, R.id.menu_addresses, R.id.menu_credit_cards, R.id.menu_orders_tracking,
            R.id.menu_order_history, R.id.menu_promo_codes, R.id.menu_invite_friends, R.id.menu_faqs, R.id.menu_terms})
    public void openScreen(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.menu_personal_data:
                screen = UserProfileActivity.class;
                break;
            case R.id.menu_addresses:
                screen = AddressesActivity.class;
                break;
            case R.id.menu_credit_cards:
                screen = CreditCardsActivity.class;
                break;
            case R.id.menu_orders_tracking:
                screen = OrdersTrackingActivity.class;
                break;
            case R.id.menu_order_history:
                screen = OrderHistoryActivity.class;
                break;
            case R.id.menu_promo_codes:
                screen = PromoCodesActivity.class;
                break;
            case R.id.menu_invite_friends:
                screen = InviteFriendsActivity.class;
                break;
            case R.id.menu_faqs:
                screen = FaqsActivity.class;
                break;
            // Any id not matched above lands here, so menu_terms and any row newly added to the
            // @OnClick list without its own case open TermsAndConditionsActivity; a click on
            // menu_faqs, for example, stops at its own case and opens FaqsActivity.
            default:
                screen = TermsAndConditionsActivity.class;
                break;
        }
        transitionTo(new Intent(this, screen));
    }
}
