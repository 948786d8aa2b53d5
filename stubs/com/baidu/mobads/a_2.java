// Stand-in for the Baidu mobads SDK's banner view (called by the app under the obfuscated name a_2; not served).
// Plain: it "loads" a labelled placeholder for its placement after construction and reports ready + shown
// to its listener, or a failure when the placement id is empty. a() destroys it.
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

public class a_2 extends RelativeLayout {
    private final String placementId;
    private b_2 listener;
    private boolean destroyed;

    public a_2(Context context, final String placementId) {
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
            listener.a("no placement id");
            return;
        }
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Log.i("BaiduAdStandIn", "banner shown: " + placementId);
        listener.a(this);
        JSONObject info = new JSONObject();
        try {
            info.put("placementId", placementId);
        } catch (JSONException ignored) {
        }
        listener.a(info);
    }

    public void setListener(b_2 listener) {
        this.listener = listener;
    }

    /** Destroys the ad: nothing more is reported. */
    public void a() {
        destroyed = true;
        removeAllViews();
    }
}
