/*
 * Holds one circle post with its author, group, time, images, counters and embedded comments. The
 * nested ImagesBean and CommentListBean also implement Serializable, so the whole post, lists
 * included, can be written out as an Intent extra when the lists are serializable objects. Like
 * count, liked flag, comment count and followed flag have setters. Callers can update them on the
 * shared object after an action, with no reload.
 */
package com.mimedor.xxzx.bean.quanzi;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Circle post. Passed as an Intent extra.
 */
public class QuanBean implements Serializable {

    private int contentId;
    private String content;
    private int userId;
    private String userName;
    private String avatar;
    private String authType;
    private String roleName;
    private int groupId;
    private String groupName;
    private String createTime;
    /**
     * Uses the nested QuanBean.ImagesBean, not the separate search.ImagesBean, although both have
     * the same two fields.
     */
    private List<ImagesBean> images;
    private int likeCounts;
    private boolean liked;
    private int commentCounts;
    private boolean followed;
    /**
     * May hold only a preview of the comments. getCommentCounts gives the total count on its own.
     */
    private List<CommentListBean> commentList;

    public int getContentId() {
        return contentId;
    }

    public String getContent() {
        return content;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAuthType() {
        return authType;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    /**
     * The like count, liked flag, comment count and followed flag are the only mutable fields of
     * the post. Nothing here keeps likeCounts and liked consistent, so callers must update both
     * together.
     */
    public void setLikeCounts(int likeCounts) {
        this.likeCounts = likeCounts;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * Thumbnail address and aspect ratio of one post image. It is Serializable so that the
     * enclosing post stays serializable.
     */
    public static class ImagesBean implements Serializable {

        private String picThumb;
        private double ratio;

        public String getPicThumb() {
            return picThumb;
        }

        public double getRatio() {
            return ratio;
        }
    }

    /** Comment on a post. The X fields read the plain JSON names. */
    public static class CommentListBean implements Serializable {

        /**
         * commentId, authType, likes and childrenNum carry no annotation, so Gson maps them from
         * JSON keys of the same names.
         */
        private int commentId;
        /**
         * With SerializedName, renaming the Java field does not change the JSON key it reads. Only
         * the annotation value must match the server.
         */
        @SerializedName("contentId")
        private int contentIdX;
        @SerializedName("userId")
        private int userIdX;
        @SerializedName("userName")
        private String userNameX;
        @SerializedName("content")
        private String contentX;
        @SerializedName("avatar")
        private String avatarX;
        @SerializedName("createTime")
        private String createTimeX;
        private String authType;
        private int likes;
        /**
         * likedX is filled from the plain "liked" key. Its getter and setter keep the X suffix, so
         * callers use isLikedX and setLikedX.
         */
        @SerializedName("liked")
        private boolean likedX;
        private int childrenNum;

        public int getCommentId() {
            return commentId;
        }

        public int getContentIdX() {
            return contentIdX;
        }

        public int getUserIdX() {
            return userIdX;
        }

        public String getUserNameX() {
            return userNameX;
        }

        public String getContentX() {
            return contentX;
        }

        public String getAvatarX() {
            return avatarX;
        }

        public String getCreateTimeX() {
            return createTimeX;
        }

        public String getAuthType() {
            return authType;
        }

        public int getLikes() {
            return likes;
        }

        /**
         * Only likes, likedX and childrenNum can be changed after parsing. They let a comment row
         * be updated in place after a like or a reply.
         */
        public void setLikes(int likes) {
            this.likes = likes;
        }

        public boolean isLikedX() {
            return likedX;
        }

        public void setLikedX(boolean likedX) {
            this.likedX = likedX;
        }

        public int getChildrenNum() {
            return childrenNum;
        }

        public void setChildrenNum(int childrenNum) {
            this.childrenNum = childrenNum;
        }
    }
}
