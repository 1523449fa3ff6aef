/*
 * Holds one video for playing and for the action bar: media and cover paths, description,
 * duration, author details, counters, like and follow state, status, orientation and a local dian
 * flag. It is Serializable, so it can be sent whole between screens. Many setters exist because
 * screens update counters and flags in place after an action. The path, description and author
 * setters let a local video be shown before the server returns it.
 */
package com.mimedor.xxzx.bean.video;

import java.io.Serializable;

/**
 * Video. Passed as an Intent extra. status 0 means taken down; dian is local (last sent like state).
 */
public class VideoMainBean implements Serializable {

    private int videoId;
    private String videoPath;
    private String coverPath;
    private String videoDesc;
    /**
     * The duration is a double, so it can hold fractional seconds.
     */
    private double videoSeconds;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    /**
     * The counters are longs, so they do not overflow where an int would. There is no setter for
     * playCounts.
     */
    private long likeCounts;
    private long commentCounts;
    private long shareCounts;
    private long playCounts;
    private boolean liked;
    private boolean followed;
    /**
     * A missing status reads as 0. Nothing here can tell that apart from an explicit 0.
     */
    private int status;
    /**
     * There is no setter. The orientation comes only from the data the object was built or
     * deserialized from.
     */
    private boolean landscapeMode;
    /**
     * Never filled by the server fields shown here. It is kept beside liked, so the like state
     * last sent can differ from the liked state last received.
     */
    private boolean dian;

    public int getVideoId() {
        return videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public double getVideoSeconds() {
        return videoSeconds;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuthType() {
        return authType;
    }

    public long getLikeCounts() {
        return likeCounts;
    }

    public void setLikeCounts(long likeCounts) {
        this.likeCounts = likeCounts;
    }

    public long getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(long commentCounts) {
        this.commentCounts = commentCounts;
    }

    public long getShareCounts() {
        return shareCounts;
    }

    public void setShareCounts(long shareCounts) {
        this.shareCounts = shareCounts;
    }

    public long getPlayCounts() {
        return playCounts;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getStatus() {
        return status;
    }

    public boolean isLandscapeMode() {
        return landscapeMode;
    }

    public boolean isDian() {
        return dian;
    }

    public void setDian(boolean dian) {
        this.dian = dian;
    }
}
