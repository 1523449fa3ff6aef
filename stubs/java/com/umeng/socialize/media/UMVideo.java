// Stand-in for the Umeng share SDK (social platforms that are not contacted here): a shared video link.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
