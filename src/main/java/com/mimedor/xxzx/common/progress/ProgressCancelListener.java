package com.mimedor.xxzx.common.progress;

/**
 * @desc 进度取消监听者
 */
public interface ProgressCancelListener {
    /**
     * @desc 取消进度
     */
    void onCancelProgress();
}
