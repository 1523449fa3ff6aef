// Stand-in for the Umeng share SDK (social platforms that are not contacted here): the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
