/*
 * Holds three integer state constants for a video-playback countdown: prepare, start and pause.
 */
package com.mimedor.xxzx.utils.videoTime;

/**
 * @功能:课程视频播放时间器
 **/
public class CountDownTimerUtil {

    //倒计时状态
    public final static int PREPARE = 0;
    public final static int START = 1;
    public final static int PASUSE = 2;

}
