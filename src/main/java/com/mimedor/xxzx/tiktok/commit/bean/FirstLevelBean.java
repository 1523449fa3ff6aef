package com.mimedor.xxzx.tiktok.commit.bean;

/**
 * Top-level comment entry (type only).
 */
public class FirstLevelBean {
}
