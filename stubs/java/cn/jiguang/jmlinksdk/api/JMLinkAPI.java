// Stand-in for the JMLink SDK (a deep-link service that is not rebuilt here): routes a link's query to the app's response, no network.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class JMLinkAPI {
    private static final JMLinkAPI instance = new JMLinkAPI();
    private JMLinkResponse response;

    public static JMLinkAPI getInstance() {
        return instance;
    }

    /** Nothing to set up: links are read from the Uri alone. */
    public void init(Context context) {
    }

    public void register(JMLinkResponse response) {
        this.response = response;
    }

    /** A launch without a link (null) reports nothing. */
    public void routerV2(Uri uri) {
        if (uri == null || response == null) {
            return;
        }
        JMLinkResponseObj obj = new JMLinkResponseObj();
        obj.paramMap = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                obj.paramMap.put(name, uri.getQueryParameter(name));
            }
        }
        obj.uri = uri;
        obj.source = uri.getHost();
        obj.type = uri.getScheme();
        response.response(obj);
    }
}
