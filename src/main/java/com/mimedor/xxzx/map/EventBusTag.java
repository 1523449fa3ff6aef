/*
 * Holds string tags that label EventBus posts, so senders and subscribers use the same key for an
 * event. GDLocationUtil posts the located RegionInfo under LOCATION_REFRESH when the city it finds
 * differs from the stored one.
 */
package com.mimedor.xxzx.map;

public interface EventBusTag {

    String COUNT_DOWN = "count_down";

    String CHANGE_CITY = "change_city";

    String LOCATION_REFRESH = "location_refresh";

    String LOGIN_REFRESH = "login_refresh";

    String REMIND_LIST_REFRESH = "remind_list_refresh";

    String COLLECT_LIST_REFRESH = "collect_list_refresh";

    String CHAT_LIST_REFRESH = "chat_list_refresh";

    String CHAT_REFRESH = "chat_refresh";


    /**
     * 消息模块:notifyItemChanged位置改变的小红点
     */
    String NOTIFY_READED_COUNT = "notify_readed_count";
    /**
     * 消息模块:互动部分未读数修改
     */
    String NOTIFY_INTERACT_READED_COUNT = "notify_interact_readed_count";
    /**
     * 消息模块:公告部分未读数修改
     */
    String NOTIFY_NOTICE_READED_COUNT = "notify_notice_readed_count";

}
