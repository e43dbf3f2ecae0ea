/*
 * Fragment that loads the market categories for the current city and shows them as an expandable
 * list of markets with their subcategories. newInstance puts the closest city id, coordinates and
 * location flag into the arguments, which getCategories reads. The request starts only once the
 * fragment is attached and its views are bound; the attached flag and the categoriesList null
 * check let whichever callback comes last start it. The fragment is itself the Retrofit callback,
 * so the result comes back to onResponse or onFailure; success fills the list and hides the
 * progress view, and errors show a toast and remove the fragment.
 */
package market.ri.com.restoinmarket.activities.providers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ri.restoin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import market.ri.com.restoinmarket.CustomApplication;
import market.ri.com.restoinmarket.adapters.providers.ExpandableCategoryListAdapter;
import market.ri.com.restoinmarket.helper.BasicData;
import market.ri.com.restoinmarket.networking.core.RestoInApiService;
import market.ri.com.restoinmarket.networking.core.RetrofitManager;
import market.ri.com.restoinmarket.networking.dao.market.MarketDataDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketSubcategoryDAO;
import market.ri.com.restoinmarket.networking.dao.market.MarketsDAO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the raw Callback type, so onResponse cannot rely on a typed body and checks it with
 * instanceof.
 */
public class ProvidersCategoryFilterFragment extends Fragment implements Callback {

    @BindView(R.id.categories_list)
    ExpandableListView categoriesList;

    @BindView(R.id.progressContainer)
    FrameLayout progress;

    private String cityId;
    private String closestCityId;
    private String latitude;
    private String longitude;

    /**
     * Set in either onAttach overload; together with the categoriesList null check it decides
     * whether onAttach or onCreateView sends the request.
     */
    private boolean attached = false;
    private boolean location;

    public static ProvidersCategoryFilterFragment newInstance(String closestCityId, String latitude, String longitude, boolean location) {
        Bundle args = new Bundle();
        ProvidersCategoryFilterFragment fragment = new ProvidersCategoryFilterFragment();
        args.putString(CustomApplication.CLOSEST_CITY_ID, closestCityId);
        args.putString(CustomApplication.LATITUDE, latitude);
        args.putString(CustomApplication.LONGITUDE, longitude);
        args.putBoolean(CustomApplication.LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.provider_category_filter, container, false);
        ButterKnife.bind(this, view);
        // In the usual order onAttach has already run, so the request is sent from here once the
        // views exist.
        if(attached) {
            getCategories();
        }
        return view;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        // Normally onAttach runs before onCreateView, so categoriesList is still null at this
        // point and no request starts from here.
        super.onAttach(context);
        if(context instanceof Activity) {
            attached = true;
            if (categoriesList != null) {
                getCategories();
            }
        }
    }

    @OnClick(R.id.close_icon)
    public void close() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.fragment_slide_right, R.animator.fragment_slide_left,
                        R.animator.fragment_slide_right, R.animator.fragment_slide_left)
                .remove(this)
                .commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
        if(categoriesList!=null) {
            getCategories();
        }
    }

    private void getCategories() {
        cityId = BasicData.getInstance().getCityId();
        // Reads the values stored by newInstance; getArguments is null if the fragment was built
        // without newInstance.
        closestCityId = getArguments().getString(CustomApplication.CLOSEST_CITY_ID);
        latitude = getArguments().getString(CustomApplication.LATITUDE);
        longitude = getArguments().getString(CustomApplication.LONGITUDE);
        location = getArguments().getBoolean(CustomApplication.LOCATION);
        RestoInApiService service = RetrofitManager.getInstance(getActivity()).getRetrofit().create(RestoInApiService.class);
        // Coordinates are sent only when the saved city is the closest one and location is true;
        // e.g. cityId "5", closestCityId "5", location true sends latitude and longitude, while
        // closestCityId "7" sends nulls for both.
        if (closestCityId != null && cityId.equals(closestCityId) && location) {
            service.getCityCategories(cityId, latitude, longitude).enqueue(this);
        }
        else {
            service.getCityCategories(cityId, null, null).enqueue(this);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null errorBody marks a successful HTTP response; a success whose body is not
        // MarketsDAO changes nothing and leaves the progress view shown.
        if (response.errorBody() == null) {
            if (response.body() instanceof MarketsDAO)
                onSuccessGetCityMarkets((MarketsDAO) response.body());
        }
        else
            showError();
    }

    /**
     * Keeps the markets in server order as group headers and maps each market id to its
     * subcategories; if two markets share an id, both headers stay but the later list replaces the
     * earlier one in the map.
     */
    public void onSuccessGetCityMarkets(MarketsDAO marketsDAO) {
        List<MarketDataDAO> markets = marketsDAO.getData();
        List<MarketDataDAO> listDataHeader = new ArrayList<>();
        HashMap<Integer, List<MarketSubcategoryDAO>> category = new HashMap<>();
        for (int i = 0; i < markets.size(); i++) {
            listDataHeader.add(markets.get(i));
            category.put(markets.get(i).getId(), markets.get(i).getSubcategories());
        }
        // The host activity must be a ProvidersActivity or this cast throws a ClassCastException.
        ExpandableCategoryListAdapter listAdapter = new ExpandableCategoryListAdapter(getActivity(), listDataHeader, category, (ProvidersActivity)getActivity());
        categoriesList.setAdapter(listAdapter);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        showError();
    }

    private void showError() {
        // On any error the toast is shown and the fragment removes itself, unless it was closed
        // before the answer came.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.generic_error, Toast.LENGTH_SHORT).show();
            close();
        }
    }
}
