/*
 * Maps a file name's extension to a MIME type through a fixed table that covers image, video and
 * audio extensions alike.
 */
package com.mimedor.xxzx.tiktok.video.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件扩展名取媒体类型
 */
public class MediaFile {
    /**
     * Keys are all lowercase, so lookups lowercase the extension first.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("avi", "video/avi");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("amr", "audio/amr");
        TYPES.put("aac", "audio/aac");
        TYPES.put("wav", "audio/x-wav");
    }

    /**
     * 文件名对应的mime类型，如 a.mp4 → video/mp4；未知或无扩展名返回null
     */
    public static String videoFileType(String fileName) {
        if (fileName == null) return null;
        // lastIndexOf takes the final extension, e.g. clip.backup.MP4 gives mp4 and so video/mp4;
        // a trailing dot gives an empty key and null.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return null;
        return TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
