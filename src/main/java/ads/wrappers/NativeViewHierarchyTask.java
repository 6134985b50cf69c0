/*
 * Pushes a JSON view hierarchy to the JavaScript side of tracked web sessions, skipping the push
 * when the JSON is unchanged. doInBackground compares the task's JSON with the last one stored on
 * webViewState.t, stores and stringifies it when it differs, and returns null when it matches.
 * onPostExecute treats a null or empty hierarchy as nothing to send, but it still notifies
 * callback either way.
 */
package ads.wrappers;

import android.text.TextUtils;

import com.google.android.gms.internal.ads.r3_2;
import com.google.android.gms.internal.ads.u2_2;

import java.util.HashSet;

import org.json.JSONObject;

public final class NativeViewHierarchyTask extends HierarchyTaskBase {
    public NativeViewHierarchyTask(u2_2 type, HashSet<String> ids, JSONObject json, long timestamp) {
        super(type, ids, json, timestamp);
    }

    @Override
    public final void onPostExecute(String hierarchy) {
        if (!TextUtils.isEmpty(hierarchy)) {
            SessionRegistry eveResources6 = SessionRegistry.instance;
            if (eveResources6 != null) {
                for (TrackedSession eveResources5 : eveResources6.sessions()) {
                    // Only sessions named in sessionIds are updated.
                    if (this.sessionIds.contains(eveResources5.sessionId)) {
                        SessionBridge baseWebViewClient = eveResources5.bridge;
                        // Sessions updated after this task's timestamp are skipped. Example:
                        // timestamp 100 with lastUpdated 120 is skipped, while lastUpdated 100 is
                        // updated because the comparison is >=.
                        if (this.timestamp >= baseWebViewClient.lastUpdated) {
                            baseWebViewClient.state = 2;
                            JsBridge.call(baseWebViewClient.webView(), "setNativeViewHierarchy", hierarchy);
                        }
                    }
                }
            }
        }
        r3_2 jsonObject3 = this.callback;
        if (jsonObject3 != null) {
            jsonObject3.w = null;
            jsonObject3.i();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (JsonHelper.sameContent(this.json, (JSONObject) this.webViewState.t)) {
            return null;
        }
        u2_2 baseWebView = this.webViewState;
        JSONObject json = this.json;
        // The new JSON is stored before returning, so an identical later task returns null and
        // sends nothing.
        baseWebView.t = json;
        return json.toString();
    }
}
