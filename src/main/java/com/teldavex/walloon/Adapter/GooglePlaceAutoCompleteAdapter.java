/*
 * Shows place autocomplete predictions from the Google Play services Places API in a RecyclerView
 * and reports a tapped row through InterfaceCityName. Typing drives the Filter. performFiltering
 * runs off the main thread and blocks on the prediction query, and publishResults swaps in the new
 * list and refreshes the rows on the main thread. The result list is the state that filtering,
 * binding and clicks share, and it stays null until a first result is published. Queries return
 * data only while the API client is connected.
 */
package com.teldavex.walloon.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teldavex.walloon.Helper.ThineTextView;
import com.teldavex.walloon.Interface.InterfaceCityName;
import com.teldavex.walloon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class GooglePlaceAutoCompleteAdapter extends RecyclerView.Adapter<GooglePlaceAutoCompleteAdapter.PlaceViewHolder>
        implements Filterable {
    private static final String TAG = "GooglePlaceAutoCompleteAdapter";
    /**
     * One shared bold span is passed to the prediction text getters so the parts matching the
     * query come back bold.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    Activity mContext;
    /**
     * Null before the first published result and after a failed query; getItemCount reports zero
     * in that case.
     */
    ArrayList<PlaceAutocomplete> mResultList;
    private LatLngBounds mBounds;
    private GoogleApiClient mGoogleApiClient;
    private AutocompleteFilter mPlaceFilter;
    private InterfaceCityName interfaceCityName;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ArrayList<String> arrayList = new ArrayList<>();

    /**
     * The two constructors differ only in whether they also store the preferences and editor.
     */
    public GooglePlaceAutoCompleteAdapter(Activity context, GoogleApiClient googleApiClient,
                                          LatLngBounds latLngBounds, AutocompleteFilter filter, InterfaceCityName interfaceCityName) {
        mContext=context;
        this.mGoogleApiClient = googleApiClient;
        this.mBounds = latLngBounds;
        this.mPlaceFilter = filter;
        this.interfaceCityName = interfaceCityName;
    }
    public GooglePlaceAutoCompleteAdapter(Activity context, GoogleApiClient googleApiClient,
                                          LatLngBounds latLngBounds, AutocompleteFilter filter, InterfaceCityName interfaceCityName, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        mContext=context;
        this.mGoogleApiClient = googleApiClient;
        this.mBounds = latLngBounds;
        this.mPlaceFilter = filter;
        this.interfaceCityName = interfaceCityName;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
    }

    /**
     * Empties the current results in place. It does not notify the adapter, so shown rows stay
     * until the caller does.
     */
    public void clearList() {
        if(mResultList != null && mResultList.size() > 0) {
            mResultList.clear();
        }
    }

    /**
     * New bounds take effect from the next query, because getAutocomplete reads the field at call
     * time.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint, or a failed or disconnected query, leaves values null and
                // count zero.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> resultList = getAutocomplete(constraint);
                    if (resultList != null) {
                        filterResults.values = resultList;
                        filterResults.count = resultList.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering always returns an object, so a failed query publishes null
                // values and the view shows no rows.
                if (results != null) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }

    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        // Without a connected client, no request is made and null is returned.
        if (mGoogleApiClient.isConnected()) {
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    mBounds, mPlaceFilter);
            // Blocks the filter's worker thread for up to sixty seconds, so this must not run on
            // the main thread.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            // The prediction buffer must be released once read, so both the failure path and the
            // success path release it before returning.
            if (!status.isSuccess()) {
                autocompletePredictions.release();
                return null;
            }
            Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
            ArrayList<PlaceAutocomplete> resultList = new ArrayList<>(autocompletePredictions.getCount());
            while (iterator.hasNext()) {
                AutocompletePrediction prediction = iterator.next();
                // The primary text goes into the field named placeId and the secondary text into
                // description.
                resultList.add(new PlaceAutocomplete(prediction.getPrimaryText(STYLE_BOLD) ,prediction.getSecondaryText(STYLE_BOLD)));
            }
            autocompletePredictions.release();
            return resultList;
        }
        return null;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.adapter_place_complete, parent, false);
        PlaceViewHolder mPredictionHolder = new PlaceViewHolder(view);
        return mPredictionHolder;
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, final int position) {
        // Shows the primary text in the top view and the secondary text below it.
        holder.text_place.setText(mResultList.get(position).placeId);
        holder.text_location.setText(mResultList.get(position).description);

        holder.relative_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position at click time rather than the bound position, which
                // may be stale after the list changes.
                int adapterPosition = holder.getAdapterPosition();
                // Ignores taps that arrive while the list is cleared, replaced or shorter than the
                // tapped position.
                if(mResultList != null && adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mResultList.size()) {
                    String placeID = String.valueOf(mResultList.get(adapterPosition).placeId);
                    String placeDescription = String.valueOf(mResultList.get(adapterPosition).description);
                    // Passes the primary text, which is stored as placeId, to the listener.
                    interfaceCityName.getCityNameFromInterface(String.valueOf(placeID));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mResultList != null) {
            return mResultList.size();
        }else {
            return 0;
        }
    }

    /**
     * Expects results to have been published and a position below getItemCount.
     */
    public PlaceAutocomplete getItem(int position) {
        return (PlaceAutocomplete) mResultList.get(position);
    }

    public class PlaceViewHolder  extends RecyclerView.ViewHolder {

        public ThineTextView text_place,text_location;
        public RelativeLayout relative_list;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            relative_list = (RelativeLayout)itemView.findViewById(R.id.relative_list);
            text_place = (ThineTextView)itemView.findViewById(R.id.text_place);
            text_location = (ThineTextView)itemView.findViewById(R.id.text_location);
        }
    }

    /**
     * Holds one prediction's styled primary and secondary text; toString returns the secondary
     * text.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
