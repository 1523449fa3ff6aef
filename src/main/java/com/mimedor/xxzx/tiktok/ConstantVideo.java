/*
 * Builds a new list of player entries from the shared App.mVideoList, copying description, cover
 * path and video path into each VideoInfoBean.
 */
package com.mimedor.xxzx.tiktok;

import com.mimedor.xxzx.bean.video.VideoMainBean;
import com.mimedor.xxzx.component.App;
import com.yc.video.config.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频源：取推荐流（App.mVideoList）里已上线的视频
 */
public class ConstantVideo {

    public static List<VideoInfoBean> getVideoList() {
        List<VideoInfoBean> list = new ArrayList<>();
        for (VideoMainBean bean : App.mVideoList) {
            // Status 0 or a null path drops the item; an empty source gives an empty list, in
            // source order otherwise.
            if (bean.getStatus() != 0 && bean.getVideoPath() != null) {
                list.add(new VideoInfoBean(bean.getVideoDesc(), bean.getCoverPath(), bean.getVideoPath()));
            }
        }
        return list;
    }
}
