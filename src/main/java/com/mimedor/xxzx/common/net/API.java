/*
 * Declares the Retrofit endpoints the app calls, plus string constants that prefix server paths
 * and web pages. Every method returns a Call<String>, so callers receive the raw body text. Method
 * paths are relative with no leading slash, so they resolve against the base URL of whichever
 * Retrofit instance creates the proxy. The constants that end in a slash can serve as such bases.
 * Many endpoints take the path itself as an argument, letting one method reach several server
 * actions that share a parameter shape.
 */
package com.mimedor.xxzx.common.net;

import com.mimedor.xxzx.component.App;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API {

    /**
     * Unlike the constants that follow, these two are literals that do not depend on App.
     */
    String machineUrl = "http://192.168.3.101:5001/";
    String machineLineUrl = "https://www.app.example:12007/";
    /**
     * Each is App.APIIP plus a fixed page path. Like every interface field it is static and final,
     * so it is fixed once API is initialized and does not follow any later change to App.APIIP.
     */
    String xyUrl = App.APIIP + "model/index.html";
    /**
     * Ends in "videoId=" so a caller appends the id directly; for id 42 the result is App.APIIP +
     * "hos/video/share/index.html?videoId=42". Do not confuse it with videoUrl below: the names
     * differ only in case, and videoUrl is an API prefix built on App.APIURL.
     */
    String videourl = App.APIIP + "hos/video/share/index.html?videoId=";
    String shareUrl = App.APIIP + "appShare/index.html";
    /**
     * Ends in a slash, so whatever is appended becomes a further path segment under tasks/sign.
     */
    String signUrl = App.APIIP + "tasks/sign/";

    /**
     * API prefixes built on App.APIURL, each ending in a slash. This matters when one is used as a
     * Retrofit base: a relative method path such as "login" is appended after the final slash. A
     * prefix without that slash would instead have its last segment replaced when the path is
     * resolved.
     */
    String videoUrl = App.APIURL + "video/";
    String userUrl = App.APIURL + "user/";
    String insUrl = App.APIURL + "ins/";
    String circleUrl = App.APIURL + "circle/";
    /**
     * Built on circleUrl, so it equals App.APIURL + "circle/group/". With it as base, the "detail"
     * of circleGroupDetail resolves to circle/group/detail. The identical "detail" of
     * myCircleDetail reaches its own action only through the base URL it is called with.
     */
    String circleGroupUrl = circleUrl + "group/";
    String smsUrl = App.APIURL + "sms/";
    String gameUrl = App.APIURL + "game/";
    String taskUrl = App.APIURL + "task/";
    String searchUrl = App.APIURL + "engine/";
    String faqsUrl = App.APIURL + "faqs/";
    String chatUrl = App.APIURL + "im/";


    @POST("getSmsCode")
    Call<String> getSmsCode(@Query("phonenumber") String phonenumber);

    //登陆，注册
    @POST("login")
    Call<String> login(@Query("phonenumber") String phonenumber, @Query("smsCode") String smsCode);

    //刷新我的
    @POST("my")
    Call<String> refresh();

    //获取IM列表
    @POST("getImList")
    Call<String> getImList(@Query("toUser") String toUser,@Query("fromUser") String fromUser,@Query("size") int size);

    //机器人获取消息
    @GET("get")
    Call<String> msgGet(@Query("msg") String msg);

    //上传图片
    @Multipart
    @POST("uploadIMImage")
    Call<String> uploadIMImage(@Part List<MultipartBody.Part> files);


    //关注
    @POST("{function}")
    Call<String> getMessage(@Path("function") String function, @Query("otherId") int otherId);

   //查询关注对方关注状态
    @POST("getFollowStatus")
    Call<String> getFollowStatus(@Query("otherId") String otherId);

    //关注或者解除关注
    @POST("{function}")
    Call<String>  lookOption(@Path("function") String function, @Query("otherId") int otherId);

    //获取好友，关注，粉丝列表
    @POST("{function}")
    Call<String> selectFriends(@Path("function") String function, @Query("otherId") int otherId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("searchValue") String searchValue);
    //配置信息
    @POST("configuration/global")
    Call<String> global();

    //获取所有开通城市
    @POST("selectCities")
    Call<String> selectCities();

    //获取热门城市
    @POST("selectHotCities")
    Call<String> hotCities();

    //编辑
    @POST("edit")
    Call<String> edit(@Body RequestBody body);

    //更新头像
    @Multipart
    @POST("updateAvatar")
    Call<String> updateAvatar(@Part List<MultipartBody.Part> file);

    //更新背景
    @Multipart
    @POST("updateBackdrop")
    Call<String> updateBackdrop(@Part List<MultipartBody.Part> file);

    //首页轮播图
    @POST("configuration/selectBanner")
    Call<String> selectBanner(@Query("bannerSort") String bannerSort);

    //举报用户
    @POST("reportUser")
    Call<String> reportUser(@Body RequestBody body);

    //拉黑或者解除拉黑
    @POST("{path}")
    Call<String> blackOption(@Path("path") String path,@Query("otherId") String otherId);

    //更改视频播放状态
    @POST("{function}")
    Call<String> changePlayedState(@Path("function") String function, @Query("videoId") int videoId);

    //获取消息
    @POST("{function}/{option}")
    Call<String> basePath1(@Path("function") String function, @Path("option") String option);

    //通用接口
    @POST("{function}/{option}")
    Call<String> basePath(@Path("function") String function, @Path("option") String option, @Query("platform") String platform);

    //通用接口
    @POST("{function}/{option}")
    Call<String> basePathBody(@Path("function") String function, @Path("option") String option, @Body RequestBody body);

    //上传视频
    @Multipart
    @POST("{function}")
    Call<String> uploadVideo(@Path("function") String function, @Part List<MultipartBody.Part> files);

    //最近点击和喜欢的
    @POST("{option}")
    Call<String> recommendVideo(@Path("option") String option,@Query("size") int size);

    //视频增加喜欢或赞
    @POST("{function}")
    Call<String> likeVideo(@Path("function") String function, @Query("videoId") int videoId, @Query("otherId") int otherId);

    //退出登录
    @POST("logout")
    Call<String> logout();
    //泡文点赞
    @POST("{function}")
    Call<String> likeCircle(@Path("function") String function, @Query("contentId") int contentId, @Query("otherId") int otherId);

    //视频明细
    @POST("{function}")
    Call<String> getDetail(@Path("function") String function, @Query("videoId") int videoId);

    //发表评论
    @POST("{function}/{option}")
    Call<String> commitAdd(@Path("function") String function, @Path("option") String option, @Body RequestBody body);

    //删除评论
    @POST("{function}/{option}")
    Call<String> commitDelete(@Path("function") String function, @Path("option") String option, @Query("commentId") int commentId);

    //获取最新评论列表
    @POST("{function}/{option}")
    Call<String> getComment(@Path("function") String function, @Path("option") String option, @Query("orderByColumn") String orderByColumn, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Body RequestBody body);

    //获取评论的赞
    @POST("{function}/{option}")
    Call<String> likeCommit(@Path("function") String function, @Path("option") String option, @Query("commentId") int commentId);

    //增加阅读次数，转发次数
    @POST("stationToShare")
    Call<String> toShare(@Query("otherId") int otherId, @Query("videoId") int videoId);

    //搜索视频
    @POST("{function}")
    Call<String> searchVideos(@Path("function") String function, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("searchValue") String searchValue);

    /**
     * Order and paging go in the query string while the body carries the rest, as in getComment.
     * The two path segments are filled separately.
     */
    @POST("{function}/{option}")
    Call<String> myCircleCommit(@Path("function") String function, @Path("option") String option, @Query("orderByColumn") String orderByColumn, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Body RequestBody body);

    //获取游戏列表
    @POST("getGamesList")
    Call<String> getGamesList();
   //泡交友列表
    @POST("{path}")
    Call<String> circleList(@Path("path") String path,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //泡交友界面推荐和社区
    @POST("{path}")
    Call<String> circleList(@Path("path") String path,@Query("groupId") int groupId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
   //泡交友界面分类
    @POST("{path}")
    Call<String> pushCircleList(@Path("path") String path,@Query("otherId") int otherId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("searchValue") String searchValue);

    //泡交友-社区---圈子分类
    @POST("type")
    Call<String> circleGroupType(@Query("pageSize") int pageSize);

    //泡交友-社区---圈子筛选社区
    @POST("select")
    Call<String> circleGroupSelect(@Query("typeId") int typeId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //泡交友-社区---详情
    @POST("detail")
    Call<String> circleGroupDetail(@Query("groupId") int groupId);

    //泡交友-社区---加入群
    @POST("{function}")
    Call<String> circleGroupJoin(@Path("function") String function, @Query("groupId") int groupId);

    //泡交友-社区---加入群
    @POST("{function}")
    Call<String> circleGroupJoinAuth(@Path("function") String function, @Query("groupId") int groupId,@Query("authPwd") String authPwd);

    //泡交友-社区---申请的群
    @POST("myGroup")
    Call<String> circleGroupMyGroup();

    //泡交友-社区---群成员
    @POST("users")
    Call<String> circleGroupUsers(@Query("groupId") int groupId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //泡交友-我的动态-评论/赞列表
    @POST("detail")
    Call<String> myCircleDetail(@Query("contentId") int contentId,@Query("pageSize") int pageSize);

    //泡交友--删除泡文
    @POST("{function}")
    Call<String> deleteCircle(@Path("function") String function,@Query("contentId") int contentId);

    //问答---问答列表，作者列表
    @POST("{path}")
    Call<String> fapsList(@Path("path") String path,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //问答---我的问答   pageNum,pageSize,otherId-->作者id的情况下是作者问答列表
    @POST("{path}")
    Call<String> myFapsList(@Path("path") String path,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("otherId") int otherId,@Query("searchValue") String searchValue);

    //问答---问答详情和问答评论列表
    @POST("{path}")
    Call<String> fapsDetail(@Path("path") String path,@Query("questionId") int questionId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //点赞回答
    @POST("{function}")
    Call<String> fapsLike(@Path("function") String function,@Query("answerId") int answerId);

    //点赞回答的评论
    @POST("comment/{function}")
    Call<String> fapsCommentLike(@Path("function") String function,@Query("commentId") int commentId);

    //评论
    @POST("comment/add")
    Call<String> fapsCommentAdd(@Body RequestBody body);

    //评论列表
    @POST("comment/select")
    Call<String> fapsCommentList(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Body RequestBody body);

    //评论详情
    @POST("comment/detail")
    Call<String> fapsAnswerDetail(@Query("answerId") int answerId,@Query("pageSize") int pageSize);

    //任务列表
    @POST("{function}")
    Call<String> xytaskList(@Path("function") String function,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    //悬赏发表
    @Multipart
    @POST("{path}")
    Call<String> publishQuestion(@Path("path") String path, @Part List<MultipartBody.Part> files);
    //圈子发表
    @Multipart
    @POST("publish")
    Call<String> publishQz(@Part List<MultipartBody.Part> files);
    //阅读文章
    @POST("article/read")
    Call<String> readArticle(@Query("articleId") int articleId);
    //文章列表
    @POST("article/list")
    Call<String> selectArticle(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);
    //星币列表
    @POST("taskList")
    Call<String> taskList();
    // 课程列表
    @POST("{path}")
    Call<String> insKcTeaList(@Path("path") String path,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("insId") int insId);
    // 阅读完成记录
    @POST("update")
    Call<String> taskUpdate(@Body RequestBody body);

    //机构列表
    @POST("{path}")
    Call<String> selectIns(@Path("path") String path,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("orderByColumn") String orderByColumn ,@Body RequestBody body);

    //评论机构
    @POST("comment/add")
    Call<String> addInsComment(@Body RequestBody body);

    //查询机构列表评论
    @POST("comment/select")
    Call<String> selectInsComment(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Body RequestBody body);
    //开始预报名
    @POST("startNow")
    Call<String> startNow(@Body RequestBody body);

    //搜索
    @GET("search/{path}")
    Call<String> engineSearch(@Path("path") String path, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("text") String text);

    /**
     * A GET with only the text query, unlike engineSearch, which adds a path segment and paging.
     * If text is null the query is dropped and the request carries no parameters at all.
     */
    @GET("searchAll")
    Call<String> engineSearchAll( @Query("text") String text);

    /**
     * Uses the same search/{path} template as engineSearch and adds city, lat, lon and
     * orderByColumn. The doubles are written with their string form, so 31.5 becomes lat=31.5.
     * Being primitives they are always present, even as 0.0, while a null city or orderByColumn is
     * omitted.
     */
    @GET("search/{path}")
    Call<String> engineSearchIns(@Path("path") String path, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("text") String text,@Query("city") String city,@Query("lat") double lat,@Query("lon") double lon, @Query("orderByColumn") String orderByColumn);

    //搜索推荐
    @GET("suggest")
    Call<String> suggestSearch(@Query("text") String text);

    //搜索排行
    @POST("searchRank")
    Call<String> searchRank();


    //选择预报名
    @POST("selectEnroll")
    Call<String> selectEnroll(@Body RequestBody body,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //已读未读状态
    @POST("updateRead")
    Call<String> updateReadAll();

    //已读未读状态
    @POST("updateRead")
    Call<String> updateRead(@Query("msgId") String msgId);

    //我的预报名
    @POST("myEnroll")
    Call<String> myEnroll(@Query("status") String status,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //预报名详情
    @POST("enroll")
    Call<String> enroll(@Query("enrollId") int enrollId);

    //系统消息
    @POST("selectSms")
    Call<String> selectSms( @Query("pageNum") int pageNum,@Query("pageSize") int pageSize,@Query("searchValue") String searchValue);

    //激励明细
    @POST("experienceDetail")
    Call<String> experienceDetail();

    //用户信息
    @POST("getUserNameAvatar")
    Call<String> getUserNameAvatar(@Query("otherId") String otherId);

}
