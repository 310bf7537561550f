// Stand-in for the old Google Places autocomplete API (removed from play-services after 16), which
// no registry here serves: predicts the places of places.txt (beside this class on the classpath,
// "city,state" lines) whose city contains the typed text, without regard to case. The bounds and
// the filter are not used.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

class PlaceListGeoDataApi implements GeoDataApi {
    private static final String PLACES_FILE = "places.txt";

    private List<String[]> places;

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                  LatLngBounds bounds, AutocompleteFilter filter) {
        String typed = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : places()) {
            if (place[0].toLowerCase(Locale.ROOT).contains(typed)) {
                predictions.add(new AutocompletePrediction(place[0], place[1]));
            }
        }
        return new AnsweredResult(new AutocompletePredictionBuffer(predictions));
    }

    private synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> read = new ArrayList<>();
            InputStream in = PlaceListGeoDataApi.class.getResourceAsStream(PLACES_FILE);
            if (in == null) {
                throw new IllegalStateException(PLACES_FILE + " is not on the classpath");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    int comma = line.indexOf(',');
                    read.add(new String[]{line.substring(0, comma).trim(), line.substring(comma + 1).trim()});
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + PLACES_FILE, e);
            }
            places = read;
        }
        return places;
    }

    // The predictions are found at once, so the result is there before anyone waits for it.
    private static final class AnsweredResult extends PendingResult<AutocompletePredictionBuffer> {
        private final AutocompletePredictionBuffer buffer;

        AnsweredResult(AutocompletePredictionBuffer buffer) {
            this.buffer = buffer;
        }

        @Override
        public AutocompletePredictionBuffer await() {
            return buffer;
        }

        @Override
        public AutocompletePredictionBuffer await(long time, TimeUnit unit) {
            return buffer;
        }

        /**
         * Cancelling does nothing and isCanceled stays false, whereas a cancelled pending result
         * of the library reports true afterwards.
         */
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback) {
            callback.onResult(buffer);
        }

        @Override
        public void setResultCallback(ResultCallback<? super AutocompletePredictionBuffer> callback, long time, TimeUnit unit) {
            callback.onResult(buffer);
        }
    }
}
