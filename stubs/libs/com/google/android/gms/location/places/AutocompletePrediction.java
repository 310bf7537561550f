// Stand-in for the old Google Places autocomplete API (removed from play-services after 16), which
// no registry here serves: one predicted place of places.txt, its city as primary text and its
// state as secondary text. The style is not applied: the texts are plain.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String city;
    private final String state;

    AutocompletePrediction(String city, String state) {
        this.city = city;
        this.state = state;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return city;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return state;
    }
}
