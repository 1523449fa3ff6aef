// Stand-in for the yc video player's VideoInfoBean (not served by any registry here): a video's title, cover and URL.
package com.yc.video.config;

public class VideoInfoBean {
    private final String title;
    private final String cover;
    private final String videoUrl;

    public VideoInfoBean(String title, String cover, String videoUrl) {
        this.title = title;
        this.cover = cover;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
