/*
 * Counts seconds on its own thread: each loop sleeps one second and adds one unless paused; other
 * threads pause, resume, reset or print the count through synchronized methods.
 */
package com.mimedor.xxzx.utils.videoTime;

/**
 * @功能:计时线程，可暂停、恢复、清零和显示已计的秒数
 **/
class VideoThread extends Thread {
    private int seconds;
    private boolean paused;

    @Override
    public void run() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt is the only way the loop ends.
                return;
            }
            synchronized (this) {
                if (!paused) {
                    seconds++;
                }
            }
        }
    }

    synchronized void resumeThread() {
        paused = false;
    }

    synchronized void pauseThread() {
        paused = true;
    }

    synchronized void clear() {
        seconds = 0;
    }

    synchronized void mmshow() {
        System.out.print("已计时：" + seconds + "秒\n");
    }
}
