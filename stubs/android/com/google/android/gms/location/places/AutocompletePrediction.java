// Stand-in for a Places autocomplete prediction: a geocoded address text, which is also its id.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {

    private final String text;

    AutocompletePrediction(String text) {
        this.text = text;
    }

    public String getPlaceId() {
        return text;
    }

    /** The style is not applied: the plain text is returned. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return text;
    }
}
