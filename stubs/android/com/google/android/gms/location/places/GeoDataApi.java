// Stand-in for the Places GeoDataApi: answers from android.location.Geocoder's
// getFromLocationName. A prediction's place id is its address text, which getPlaceById geocodes
// again.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    private static List<Address> geocode(GoogleApiClient client, String query, int max) {
        try {
            // The Geocoder blocks the calling thread here, while Play services hands back the
            // PendingResult at once.
            return new Geocoder(client.getContext()).getFromLocationName(query, max);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bounds and filter are not used: the Geocoder is asked for the text alone. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, Object filter) {
        List<Address> addresses = geocode(client, query, 5);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                if (text.length() > 0)
                    predictions.add(new AutocompletePrediction(text.toString()));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(addresses != null, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String placeId) {
        List<Address> addresses = geocode(client, placeId, 1);
        List<Place> places = new ArrayList<>();
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            // The name stays null here, unlike a Places lookup, which gives the place's name.
            places.add(new Place(new LatLng(address.getLatitude(), address.getLongitude()), null, placeId));
        }
        return new PendingResult<>(new PlaceBuffer(!places.isEmpty(), places));
    }
}
