/*
 * Lets the user type a search term, sends it after a short pause to the provider search API with
 * the city and, once known, the device location, and lists the matching providers with their
 * matched products. configureSearchView runs from onCreateView when the fragment is already
 * attached, or from onAttach when the views are already bound. Text of three or more characters
 * schedules filterProviders, which cancels the earlier request and enqueues a new one with this
 * fragment as its callback. onResponse then rebuilds the result list, and tapping a provider or
 * product logs the keyword and opens ProviderDetailActivity.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.ri.restoin.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.activities.BaseActivity;
import market.ri.com.restoinmarket.customviews.CircleTransform;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.helper.LocationHelper;
import market.ri.com.restoinmarket.helper.TrackEventsManager;
import market.ri.com.restoinmarket.helper.listeners.GetLocationListener;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.search.SearchDAO;
import market.ri.com.restoinmarket.networking.dao.search.SearchDataDAO;
import market.ri.com.restoinmarket.networking.dao.search.SearchProductsSearchedDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment that searches providers and their products by keyword
 */

public class ProviderSearchFragment extends Fragment implements GetLocationListener, Callback {

  @BindView(R.id.background) LinearLayout background;
  @BindView(R.id.search_query) EditText searchQuery;
  @BindView(R.id.scroll_container) LinearLayout rootContainer;
  @BindView(R.id.progressBar) ProgressBar progress;
  @BindView(R.id.cross_icon) ImageView cross;
  @BindView(R.id.back_image) ImageView backImage;

  /**
   * The most recent search request, kept so that a new search or onDestroy can cancel it.
   */
  private Call<SearchDAO> call;
  /**
   * Runs delayed searches on the looper of the thread that creates the fragment; clearing its
   * queue drops searches that have not started yet.
   */
  private final Handler handler = new Handler();
  private String cityId;
  private String currencySymbol;
  /**
   * Coordinates as strings, set in onSuccessGetLocation; until then they are null when passed to
   * searchProviders.
   */
  private String longitude;
  private String latitude;
  /**
   * Query of the latest search that ran, reported with the analytics events when a result is
   * tapped.
   */
  private String keyword;
  private String countryId;
  /**
   * Set in onAttach; it tells onCreateView whether setup can run now.
   */
  private boolean attached = false;
  /**
   * Created on the first result tap and reused for later taps.
   */
  private AppEventsLogger logger;

  /**
   * The activity argument is not used and the bundle is empty. Before building the fragment, it
   * sets the calling thread's StrictMode policy to permit every operation.
   */
  public static ProviderSearchFragment newInstance(Activity context) {
    StrictMode.ThreadPolicy policy;
    policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    Bundle args = new Bundle();
    ProviderSearchFragment fragment = new ProviderSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.click_view)
  public void close() {
    back();
  }

  /**
   * Sets backImage selected and then at once unselected, hides the keyboard and removes this
   * fragment with slide animations. Any exception while hiding the keyboard is swallowed so that
   * the removal still happens.
   */
  @OnClick(R.id.back_icon)
  public void back() {
    backImage.setSelected(true);
    backImage.setSelected(false);
    try {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(searchQuery.getWindowToken(), 0);
    } catch (Exception e) { }

    getActivity().getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.animator.fragment_slide_right, R.animator.fragment_slide_left,
            R.animator.fragment_slide_right, R.animator.fragment_slide_left)
        .remove(this)
        .commit();
  }

  @OnClick(R.id.cross_icon)
  public void clearSearch() {
    // Clearing the text also fires afterTextChanged, but an empty query is under the 3 character
    // limit, so no search is scheduled; one still waiting is dropped.
    handler.removeCallbacksAndMessages(null);
    searchQuery.setText("");
    // Drops the results shown for the old query.
    rootContainer.removeAllViews();
    cross.setVisibility(View.GONE);
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // INFLATE LAYOUT & SETUP VIEW
    View view = inflater.inflate(R.layout.provider_search, container, false);
    ButterKnife.bind(this,view);
    // Setup needs both the bound views and an activity. If onAttach ran first, it skipped setup
    // because searchQuery was still null, so setup is done here.
    if(attached){
      configureSearchView();
    }

    return view;
  }

  @TargetApi(23)
  @Override public void onAttach(Context context){
    super.onAttach(context);
    if (context instanceof Activity){
      attached = true;
      // Only when the views were already bound, as when onCreateView ran earlier; otherwise
      // onCreateView does the setup.
      if(null != searchQuery) {
        configureSearchView();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // A search still waiting or on its way is dropped with the fragment; its answer has no screen
    // to go to.
    handler.removeCallbacksAndMessages(null);
    if (call != null) {
      call.cancel();
    }
  }

  private void configureSearchView(){
    // cityId is sent with each search, and currencySymbol is appended to each product price.
    cityId = BasicData.getInstance().getCityId();
    currencySymbol = BasicData.getInstance().getCurrencySymbol();
    countryId = BasicData.getInstance().getCountryId();
    // The device's location goes with each search, once it is known.
    new LocationHelper().newGetLocation(getActivity(), getActivity(), this);

    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Forces the keyboard open so the user can type at once.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    // Shows the clear icon on any key while the box has non-blank text; returning false lets the
    // EditText still handle the key.
    searchQuery.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (searchQuery.getText().toString().trim().length() > 0) {
          cross.setVisibility(View.VISIBLE);
        }
        return false;
      }
    });

    searchQuery.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
      @Override
      public void afterTextChanged(Editable s) {
        final String query = searchQuery.getText().toString();
        // Each change leaving three or more trimmed characters schedules its own search 500 ms
        // later, using the text captured at that change. For example, typing "piz" and then "pizz"
        // schedules two searches. Since filterProviders cancels the previous request, the last
        // search to run decides what is shown.
        if (query.trim().length() >= 3) {
          cross.setVisibility(View.VISIBLE);
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              // keyword is set when the search runs, not when the text is typed.
              keyword = query;
              filterProviders(query);
            }
          }, 500);
        }
      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }
    });

    searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search, Done or a hardware Enter only hide the keyboard and consume the action; searches
        // are driven by text changes alone.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            event != null &&
                event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

          InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          in.hideSoftInputFromWindow(v.getWindowToken(), 0);
          return true;
        }

        return false;
      }
    });
  }

  private void filterProviders(String query) {
    // Only one request is kept, and the earlier one is cancelled before the new one replaces it in
    // call.
    if(call != null){
      call.cancel();
    }
    progress.setVisibility(View.VISIBLE);
    call = RetrofitManager.getInstance(getActivity())
        .getRetrofit()
        .create(RestoInApiService.class)
        .searchProviders(cityId,query, latitude, longitude);
    // Retrofit runs the request in the background and delivers onResponse or onFailure on the main
    // thread.
    call.enqueue(this);
  }

  private void createProviderContainer(final SearchDataDAO provider){
    // An answer can arrive after the fragment has been removed; without a host activity no row is
    // built.
    if(isAdded()) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.provider_search_result_item, null);

      TextView providerName = (TextView) view.findViewById(R.id.product_name);
      TextView resultsNumber = (TextView) view.findViewById(R.id.provider_results_count);
      ImageView providerLogo = (ImageView) view.findViewById(R.id.provider_logo);
      LinearLayout productsContainer = (LinearLayout) view.findViewById(R.id.product_container);
      RelativeLayout providerContainer = (RelativeLayout) view.findViewById(R.id.provider_container);

      // Logs the tap to both analytics helpers and opens the provider's detail with -1 as the
      // estimated delivery time. The Facebook app events logger is activated only around this
      // event and deactivated right after.
      providerContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          //NOTIFY ANALYTICS
          TrackEventsManager.trackAFSearch(getActivity(), keyword);

          if (logger == null) {
            AppEventsLogger.activateApp(getActivity());
            logger = AppEventsLogger.newLogger(getActivity());
          }
          TrackEventsManager.trackFbSearch(logger, provider.getCategory().getLabel(), keyword);
          AppEventsLogger.deactivateApp(getActivity());

          Intent intent = new Intent(getActivity(), ProviderDetailActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra(CustomApplication.ESTIMATED_DELIVERY_TIME, -1);
          intent.putExtra(CustomApplication.MARKET_ID, Integer.toString(provider.getId()));
          ((BaseActivity) getActivity()).transitionTo(intent);
        }
      });

      Picasso.with(getActivity())
          .load(provider.getLogoAppList())
          .transform(new CircleTransform(false,null))
          .into(providerLogo);

      providerName.setText(provider.getName());

      // Product rows go under this provider before its row is added to the list.
      createProviderProduts(Integer.toString(provider.getId()), provider.getProductsSearched(), provider, productsContainer);

      rootContainer.addView(view);

      // The spinner is hidden as soon as the first provider row is added.
      progress.setVisibility(View.GONE);
    }
  }

  /**
   * Adds one row per matched product to container, and an empty list adds none. Each price is the
   * final price as a double followed by the currency symbol, so 12 with "$" shows as "12.0$".
   */
  private void createProviderProduts(final String providerId, final List<SearchProductsSearchedDAO> searchProductsList, final SearchDataDAO provider, LinearLayout container){
    for(int i = 0; i < searchProductsList.size(); i++) {

      LayoutInflater layoutInflater = getActivity().getLayoutInflater();
      View itemView = layoutInflater.inflate(R.layout.provider_search_result_products_item, null);

      //Set product name
      TextView productName = (TextView) itemView.findViewById(R.id.product_name);
      productName.setText(searchProductsList.get(i).getName());

      //Set product price
      TextView productPrice = (TextView) itemView.findViewById(R.id.product_price);
      productPrice.setText(Double.toString(searchProductsList.get(i).getFinalPrice().doubleValue()).concat(currencySymbol));

      RelativeLayout productContainer = (RelativeLayout) itemView.findViewById(R.id.container);
      // Copied into a final local so the click listener can read this row's index.
      final int productIndex = i;

      productContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //NOTIFY ANALYTICS
          TrackEventsManager.trackAFSearch(getActivity(), keyword);

          if (logger == null) {
            AppEventsLogger.activateApp(getActivity());
            logger = AppEventsLogger.newLogger(getActivity());
          }
          TrackEventsManager.trackFbSearch(logger, provider.getCategory().getLabel(), keyword);
          AppEventsLogger.deactivateApp(getActivity());

          // Unlike a provider tap, this passes the product id as well and no delivery time.
          Intent intent = new Intent(getActivity(), ProviderDetailActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra(CustomApplication.MARKET_ID, providerId);
          intent.putExtra(CustomApplication.PRODUCT_ID, searchProductsList.get(productIndex).getId());
          ((BaseActivity) getActivity()).transitionTo(intent);
        }
      });

      //Add product view to container
      container.addView(itemView);
    }
  }

  /**
   * A body that is not a SearchDAO is ignored. An error body hides the spinner, shows a generic
   * error and closes the search in the same way as the back icon.
   */
  @Override public void onResponse(Call call, Response response) {
    if(response.errorBody() == null){
      if(response.body() instanceof SearchDAO){
        onSuccessSearchProviders((SearchDAO) response.body());
      }
    } else {
      progress.setVisibility(View.GONE);
      Toast.makeText(getActivity(), getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
      close();
    }
  }

  /**
   * Replaces the shown results with the new list. A status of -1 or an empty data list shows
   * nothing and only hides the spinner. Otherwise the spinner is hidden when a provider row is
   * built.
   */
  public void onSuccessSearchProviders(SearchDAO searchDAO) {
    rootContainer.removeAllViews();
    if (searchDAO.getStatus().intValue() != -1) {
      if(searchDAO.getData().size() > 0) {
        for (int i = 0; i < searchDAO.getData().size(); i++) {
          createProviderContainer(searchDAO.getData().get(i));
        }
      }
      else{
        progress.setVisibility(View.GONE);
      }
    }
    else {
      progress.setVisibility(View.GONE);
    }
  }

  /**
   * Stored as decimal strings, so 40.4 becomes "40.4", and used by the next search; searches
   * already sent are not repeated.
   */
  @Override
  public void onSuccessGetLocation(Location location) {
    this.longitude = Double.toString(location.getLongitude());
    this.latitude = Double.toString(location.getLatitude());
  }

  /**
   * Denial and provider changes are ignored, so searches go on with whatever coordinates are
   * stored, possibly null.
   */
  @Override
  public void onDenyGetLocation() {

  }

  @Override
  public void onProviderEnabled(boolean enabled) {

  }

  @Override
  public void onFailure(Call call, Throwable t) {
    // A cancelled request reports the message "Canceled", and the spinner is left alone because
    // the newer request that replaced it is still loading. Any other failure hides the spinner
    // without showing a message.
    if(!"Canceled".equals(t.getMessage())){
      progress.setVisibility(View.GONE);
    }
  }
}
