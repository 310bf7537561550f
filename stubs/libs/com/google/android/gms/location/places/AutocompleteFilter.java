// Stand-in for the old Google Places autocomplete API (removed from play-services after 16), which
// no registry here serves: the filter is only passed along (the app passes null) and filters nothing.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
