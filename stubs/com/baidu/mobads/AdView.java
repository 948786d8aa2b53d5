// Stand-in for the Baidu mobads SDK's banner view AdView (not served).
// Plain: it "loads" a labelled placeholder for its placement after construction and reports ready + shown
// to its listener, or a failure when the placement id is empty. destroy() destroys it.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private final String placementId;
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, final String placementId) {
        super(context);
        this.placementId = placementId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        if (destroyed || listener == null) {
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            Log.i("BaiduAdStandIn", "banner failed: no placement id");
            listener.onAdFailed("no placement id");
            return;
        }
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Log.i("BaiduAdStandIn", "banner shown: " + placementId);
        listener.onAdReady(this);
        JSONObject info = new JSONObject();
        try {
            info.put("placementId", placementId);
        } catch (JSONException ignored) {
        }
        listener.onAdShow(info);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** Destroys the ad: nothing more is reported. */
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
