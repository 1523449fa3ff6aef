// Stand-in for the Umeng share SDK (social platforms that are not contacted here): a shared web page.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}
