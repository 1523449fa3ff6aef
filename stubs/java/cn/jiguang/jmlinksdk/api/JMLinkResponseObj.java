// Stand-in for the JMLink SDK (a deep-link service that is not rebuilt here): a routed link.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public class JMLinkResponseObj {
    /** The link's query parameters. */
    public Map<String, String> paramMap;
    public Uri uri;
    /** The link's host. */
    public String source;
    /** The link's scheme. */
    public String type;
}
