// Stand-in for the JMLink SDK (a deep-link service that is not rebuilt here): the app's link handler.
package cn.jiguang.jmlinksdk.api;

public interface JMLinkResponse {
    void response(JMLinkResponseObj obj);
}
