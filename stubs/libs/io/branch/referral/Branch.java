// Stand-in for the Branch deep-link SDK, which no registry here serves. No deep-link service is
// rebuilt: initSession hands the listener the link the activity was started with, as
// {"Spa_id": ...} from the link's Spa_id query parameter, or empty parameters when there is none.
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    private static final Branch INSTANCE = new Branch();

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        JSONObject referringParams = new JSONObject();
        String spaId = data != null && data.isHierarchical() ? data.getQueryParameter("Spa_id") : null;
        if (spaId != null) {
            try {
                referringParams.put("Spa_id", spaId);
            } catch (JSONException e) {
                return false;
            }
        }
        callback.onInitFinished(referringParams, null);
        return true;
    }
}
