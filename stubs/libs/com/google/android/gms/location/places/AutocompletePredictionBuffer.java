// Stand-in for the old Google Places autocomplete API (removed from play-services after 16), which
// no registry here serves: the predictions of one query, always answered with success.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {
    private final List<AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(List<AutocompletePrediction> predictions) {
        this.predictions = new ArrayList<>(predictions);
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return predictions.iterator();
    }

    public int getCount() {
        return predictions.size();
    }

    public void release() {
        predictions.clear();
    }
}
