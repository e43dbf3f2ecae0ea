/*
 * Runs the launch screen. On each resume it fetches the remote config, may wait on an update
 * prompt, then plays a Lottie animation while it asks the backend for the signed-in client's
 * orders. All navigation goes through loadNextScreen, which acts only once the animation has
 * ended; an order answer that comes earlier is parked in a field for the animation's end to use.
 * The visible flag is set in onResume and cleared in onPause, so late config answers and
 * update-dialog dismissals do nothing while the screen is hidden. A failed config fetch shows an
 * error toast and closes the screen.
 */
package market.ri.com.restoinmarket.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.ri.restoin.R;

import io.fabric.sdk.android.Fabric;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.cart.OrderTrackingActivity;
import market.ri.com.restoinmarket.activities.tour.TourActivity;
import market.ri.com.restoinmarket.helper.ManageUserProfileHelper;
import market.ri.com.restoinmarket.helper.UpdateRunnable;
import market.ri.com.restoinmarket.helper.listeners.DialogNegativeListener;
import market.ri.com.restoinmarket.helper.listeners.DialogPositiveListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RestoInConfigApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitConfigManager;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.config.ConfigDAO;
import market.ri.com.restoinmarket.networking.dao.order.OrdersDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseActivity implements Callback, DialogNegativeListener, DialogPositiveListener {

    /**
     * Bound by ButterKnife only inside startSplash, after the layout is set, so it is null before
     * the config has answered.
     */
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    /**
     * Set true on animation end or cancel; until then loadNextScreen parks order answers instead
     * of navigating.
     */
    private boolean animationFinished;
    /**
     * Holds an order answer that arrived while the animation was still running. It stays null when
     * no answer has come, and the animation end treats that like "no orders" and opens the tour.
     */
    private OrdersDAO orders;
    private static final long SPLASH_SCREEN_DELAY = 3000;
    private UpdateRunnable update;
    /**
     * Set only by a failed config fetch; while true, startSplash does nothing.
     */
    private boolean error = false;
    private boolean visible = true;
    /**
     * Body of the last successful config answer; startSplash needs it non-null to build the base
     * URL.
     */
    private ConfigDAO configDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature must run before any content is set, and that holds because
        // setContentView is only called later, in startSplash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // the version check (UpdateRunnable) asks the backend synchronously on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        // Without this, its execute() would throw NetworkOnMainThreadException.
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        // The config is fetched off the main thread. Its answer is dropped if the splash has been
        // paused meanwhile, as the next resume asks again.
        Call<ConfigDAO> call = RetrofitConfigManager.getInstance(this).getRetrofit().create(RestoInConfigApiService.class).getConfig(getString(R.string.config_url));
        call.enqueue(new Callback<ConfigDAO>() {
            @Override
            public void onResponse(Call<ConfigDAO> call, Response<ConfigDAO> responseAPI) {
                if (!visible) {
                    return;
                }
                // Recreated on every resume, once the config has answered. This activity is its
                // listener, so negativeClick can start the splash after an update prompt.
                update = new UpdateRunnable(SplashScreenActivity.this, SplashScreenActivity.this, SplashScreenActivity.this);
                // Retrofit fills errorBody only for a non-2xx answer, and in that case the screen
                // reports an error and closes.
                if (responseAPI.errorBody() != null){
                    Toast.makeText(SplashScreenActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    configDAO = responseAPI.body();
                }

                // When an update is available nothing more happens here; the flow continues only
                // through negativeClick.
                if (!update.isUpdate_available()) {
                    startSplash();
                }
            }

            @Override
            public void onFailure(Call<ConfigDAO> call, Throwable t) {
                if (!visible) {
                    return;
                }
                // Marks the failure so that no later startSplash call can proceed on this
                // instance.
                error = true;
                Toast.makeText(SplashScreenActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        visible = false;
    }

    @Override
    public void negativeClick() {
        // Continues only if the prompt was really an update and the screen is still in front; a
        // dismissal while paused is ignored, and the next resume fetches again.
        if (update.isUpdate_available() && visible) {
            startSplash();
        }
    }

    private void startSplash() {
        // Proceeds only with a config in hand and no config failure; otherwise no layout is ever
        // set.
        if(!error && null != configDAO) {

                // The config path gains a trailing slash, e.g. ".../v2" becomes ".../v2/".
                CustomApplication.BASE_URL = configDAO.getAPIV2PRODPATH().concat("/");
                // The order request starts before the animation plays, so the two run side by
                // side.
                checkOrdersInProgress();

                setContentView(R.layout.splash_screen);
                ButterKnife.bind(this);

                // End and cancel both mark the animation finished and hand over any parked order
                // answer.
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        animationFinished = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animationFinished = true;
                        loadNextScreen(orders);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        animationFinished = true;
                        loadNextScreen(orders);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                animationView.playAnimation();
        }
    }

    /**
     * Takes the client id from the regular login data, or else from the Facebook login; if neither
     * has an id, the id stays empty and no request is sent.
     */
    private void checkOrdersInProgress() {
        String clientId = "";
        if (ManageUserProfileHelper.getLoginData(this) != null && ManageUserProfileHelper.getLoginData(this).getClientId() != null) {
            clientId = Integer.toString(ManageUserProfileHelper.getLoginData(this).getClientId());
        } else if (ManageUserProfileHelper.getFacebookLoginData(this) != null && ManageUserProfileHelper.getFacebookLoginData(this).getId() != null) {
            clientId = Integer.toString(ManageUserProfileHelper.getFacebookLoginData(this).getId());
        }

        // With no id, the tour starts here only if the animation has already finished; otherwise
        // the animation end calls loadNextScreen with null and starts it.
        if (!clientId.equals(""))
            RetrofitManager.getInstance(this).getRetrofit().create(RestoInApiService.class).getClientOrders(clientId, "0", "0").enqueue(this);
        else if (animationFinished)
            startTour();
    }

    /**
     * CLEAR_TOP together with finish keeps the splash out of the back stack; the tour fades in
     * rather than sliding.
     */
    private void startTour() {
        Intent intent = new Intent(getBaseContext(), TourActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Callback for the client-orders request. Retrofit gives a null body for a non-2xx answer, so
     * such an answer leads to the tour just like a failure does.
     */
    @Override
    public void onResponse(Call call, Response response) {
        loadNextScreen((OrdersDAO) response.body());
    }

    /**
     * Example: orders answer at 1 s and animation ends at 3 s, so the first call parks the answer
     * and the animation end calls again with it and navigates. If the animation ends first, it
     * passes the still-null field and the tour starts.
     */
    private void loadNextScreen(OrdersDAO orders) {
        if (animationFinished) {
            if (orders != null)
                onSuccessGetClientOrders(orders);
            else
                startTour();
        } else this.orders = orders;
    }

    /**
     * Tracking opens only when status is not -1 and the order list is non-null and non-empty; any
     * other answer, an empty list included, leads to the tour.
     */
    public void onSuccessGetClientOrders(OrdersDAO response) {
        if (response.getStatus() != -1 && response.getData().getOrderDAOs() != null && response.getData().getOrderDAOs().size() > 0) {
            Intent intent = new Intent(this, OrderTrackingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The first listed order's id is passed as a string, e.g. 42 becomes "42".
            intent.putExtra(CustomApplication.ORDER_ID, Integer.toString(response.getData().getOrderDAOs().get(0).getId()));
            intent.putExtra(CustomApplication.SPLASH, true);
            transitionTo(intent);
            // Finishing right after starting tracking removes the splash from the back stack.
            myFinish();
        } else
            startTour();
    }

    /**
     * A network failure is handled as "no orders".
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        loadNextScreen(null);
    }

    @Override
    public void positiveClick() {

    }
}
