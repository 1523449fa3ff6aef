package com.mimedor.xxzx.common.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.mimedor.xxzx.common.util.ErrorCodeRules;
import com.mimedor.xxzx.common.util.LogUtil;
import com.mimedor.xxzx.component.App;
import com.mimedor.xxzx.service.BroadCastManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * @desc 所有接口请求：返回原始字符串，在主线程回调 onSuccess(body) / onFail(异常.toString())
 */
public class CommonRequest {
    private static final String TAG = "CommonRequest";
    /**
     * Content type of every body built by json().
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Posts each Runnable to the main looper's Handler. As the Retrofit callback executor it moves
     * every onResponse and onFailure onto the main thread, so callbacks may touch views.
     */
    private static final Executor MAIN = new Handler(Looper.getMainLooper())::post;
    // 每个 baseUrl 一个 Retrofit 实例
    private static final Map<String, API> services = new HashMap<>();
    /**
     * Built once on the first api() call and shared by all cached Retrofit instances, so they
     * share one connection pool and one interceptor.
     */
    private static OkHttpClient client;

    /**
     * Synchronized because services is a plain HashMap and client is created lazily. Without the
     * lock, two threads could each build a client or a Retrofit instance for the same URL.
     * Repeated calls with the same baseUrl return the cached API.
     */
    private static synchronized API api(String baseUrl) {
        API api = services.get(baseUrl);
        if (api == null) {
            if (client == null) {
                // The token is read on every request, not when the client is built. A token set or
                // cleared after login takes effect on later calls even through cached API
                // instances. When App.Token is null, no header is added.
                client = new OkHttpClient.Builder().addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    if (App.Token != null) {
                        builder.header("token", App.Token);
                    }
                    return chain.proceed(builder.build());
                }).build();
            }
            // With the scalars converter, each response body arrives as a plain String, and
            // request bodies are passed in as ready-built RequestBody or parts. Retrofit requires
            // the base URL to end in '/'.
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(MAIN)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(API.class);
            // Keyed by the exact URL string. Two spellings of the same host create two instances.
            services.put(baseUrl, api);
        }
        return api;
    }

    // 根地址和机器人地址在 App 启动时才确定，用时再取
    private static API root() {
        // App.APIURL is read on each call, so a value set at startup is picked up here. A changed
        // value adds a new cache entry and does not replace the old one.
        return api(App.APIURL);
    }

    private static API robot() {
        // Appends to the root address, so App.APIURL must end with '/' for this URL to be well
        // formed. For example, a root ending in "/api/" gives "/api/robot/".
        return api(App.APIURL + "robot/");
    }

    private static void send(Call<String> call, CallBackInterface cb) {
        // With no context and no intent, no broadcast is sent. A logout code still resets the
        // login through the App instance.
        send(call, null, null, cb);
    }

    /**
     * code 302（登录失效）时重置登录；code 0 且 update 不为空时发出 update 广播。HTTP 成功时 body 总会交给 onSuccess，否则回调 onFail
     */
    private static void send(Call<String> call, final Context context, final Intent update, final CallBackInterface cb) {
        // Asynchronous. The call returns at once, and the callback later runs on MAIN.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // A non-2xx reply skips JSON parsing and logout handling. For example, a 500 gives
                // onFail("HTTP 500 " + reason phrase).
                if (!response.isSuccessful()) {
                    cb.onFail("HTTP " + response.code() + " " + response.message());
                    return;
                }
                String body = response.body();
                // Gives -1 when the body is not a JSON object or has no code, so neither special
                // branch below runs for such bodies.
                int code = codeOf(body);
                // The caller's context is preferred. Calls made without one fall back to the
                // application instance.
                Context ctx = context != null ? context : App.getInstances();
                // The two branches are exclusive. A logout reply never broadcasts, even when an
                // update intent was given.
                if (code == ErrorCodeRules.logout && App.getInstances() != null) {
                    App.getInstances().resetLogin(ctx);
                } else if (code == ErrorCodeRules.resultCode && update != null && ctx != null) {
                    BroadCastManager.getInstance().sendBroadCast(ctx, update);
                }
                // Runs for every 2xx reply, including logout and error codes. Callers must check
                // the code in the body themselves.
                cb.onSuccess(body);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers network errors and cancellation. The message is the exception's class
                // name plus its message, not a server text.
                cb.onFail(t.toString());
            }
        });
    }

    /**
     * For example, {"code":0} gives 0 and {"msg":"x"} gives -1. Any parse failure is caught and
     * also gives -1.
     */
    private static int codeOf(String body) {
        try {
            return new JSONObject(body).optInt("code", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    private static RequestBody json(Map<String, ?> map) {
        // A new Gson is made on each call. The map becomes the JSON object body, with its keys
        // taken as they are.
        return RequestBody.create(JSON, new Gson().toJson(map));
    }

    /**
     * The broadcast action is always "update", and the int extra "tag" tells receivers which kind
     * of change happened. Callers add the payload extras.
     */
    private static Intent update(int tag) {
        Intent intent = new Intent("update");
        intent.putExtra("tag", tag);
        return intent;
    }

    /**
     * 文件转成表单项；content:// 地址通过 Context 读取
     */
    private static MultipartBody.Part filePart(Context context, String name, String path, String mimeType) {
        MediaType type = MediaType.parse(mimeType == null || mimeType.isEmpty() ? "image/*" : mimeType);
        // Content URIs cannot be opened as a File, so their bytes are read through the
        // ContentResolver, all into memory, before the part is built.
        if (path.startsWith("content://")) {
            Uri uri = Uri.parse(path);
            // The part needs a file name. When the URI has no last segment, the name "file" is
            // used.
            String fileName = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
            // Looked up from the given mimeType, not the defaulted one. For example, segment
            // "1234" with "image/jpeg" becomes "1234.jpg", while a name that already has a dot is
            // left unchanged.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (ext != null && !fileName.contains(".")) {
                fileName = fileName + "." + ext;
            }
            // Try-with-resources closes the stream whether or not reading succeeds.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return MultipartBody.Part.createFormData(name, fileName, RequestBody.create(type, out.toByteArray()));
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "read " + path + " " + e);
            }
        }
        // For a plain path the File is given to the body directly, so its contents are read when
        // the request is written, not here.
        File file = new File(path);
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(type, file));
    }

    /**
     * Returns a mutable list, so callers may append more parts.
     */
    private static List<MultipartBody.Part> singleFile(Context context, String path, String mimeType) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(filePart(context, "file", path, mimeType));
        return parts;
    }

    /**
     * text 加若干图片（files），图片类型取对应的 LocalMedia
     */
    private static List<MultipartBody.Part> textAndFiles(Context context, String text, List<String> paths, List<LocalMedia> medias) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // The text part comes first, and one "files" part follows per path, in list order.
        parts.add(MultipartBody.Part.createFormData("text", text));
        for (int i = 0; i < paths.size(); i++) {
            String mime = medias != null && i < medias.size() ? medias.get(i).getMimeType() : null;
            parts.add(filePart(context, "files", paths.get(i), mime));
        }
        return parts;
    }

    // ---------------- 登录 sms/ ----------------

    public static void getSmsCode(String phonenumber, CallBackInterface cb) {
        // Login-related calls use API.smsUrl as their base. Passing no context means a logout code
        // falls back to the application instance.
        send(api(API.smsUrl).getSmsCode(phonenumber), cb);
    }

    public static void login(String phonenumber, String smsCode, CallBackInterface cb) {
        send(api(API.smsUrl).login(phonenumber, smsCode), cb);
    }

    // ---------------- 用户 user/ ----------------

    public static void refresh(CallBackInterface cb) {
        send(api(API.userUrl).refresh(), cb);
    }

    public static void getMessage(String function, int otherId, CallBackInterface cb) {
        send(api(API.userUrl).getMessage(function, otherId), cb);
    }

    public static void getFollowStatus(String otherId, CallBackInterface cb) {
        send(api(API.userUrl).getFollowStatus(otherId), cb);
    }

    /**
     * 关注 / 取消关注，成功后广播 update tag 2（userId）
     */
    public static void lookOption(Context context, String function, int otherId, CallBackInterface cb) {
        // Receivers get tag 2 and userId only when the server returns the success code.
        Intent intent = update(2);
        intent.putExtra("userId", otherId);
        send(api(API.userUrl).lookOption(function, otherId), context, intent, cb);
    }

    /**
     * 好友 / 粉丝 / 关注列表：selectFriends、selectFans、selectFollows
     */
    public static void selectFriendsFunction(String function, int otherId, int pageNum, int pageSize, String searchValue, CallBackInterface cb) {
        send(api(API.userUrl).selectFriends(function, otherId, pageNum, pageSize, searchValue), cb);
    }

    public static void edit(Map<String, ?> map, CallBackInterface cb) {
        send(api(API.userUrl).edit(json(map)), cb);
    }

    public static void updateAvatar(Context context, String path, String mimeType, CallBackInterface cb) {
        send(api(API.userUrl).updateAvatar(singleFile(context, path, mimeType)), context, null, cb);
    }

    public static void updateBackdrop(Context context, String path, String mimeType, CallBackInterface cb) {
        send(api(API.userUrl).updateBackdrop(singleFile(context, path, mimeType)), context, null, cb);
    }

    public static void reportUser(Map<String, ?> map, CallBackInterface cb) {
        send(api(API.userUrl).reportUser(json(map)), cb);
    }

    /**
     * addBlacklist / removeBlacklist
     */
    public static void blackOption(String path, String otherId, CallBackInterface cb) {
        // The path chooses between adding to and removing from the blacklist. The same arguments
        // are sent either way.
        send(api(API.userUrl).blackOption(path, otherId), cb);
    }

    public static void logout(CallBackInterface cb) {
        send(api(API.userUrl).logout(), cb);
    }

    public static void selectSms(int pageNum, int pageSize, String searchValue, CallBackInterface cb) {
        send(api(API.userUrl).selectSms(pageNum, pageSize, searchValue), cb);
    }

    /**
     * all 为 true 时全部设为已读，否则只设 msgId
     */
    public static void updateRead(boolean all, String msgId, CallBackInterface cb) {
        API api = api(API.userUrl);
        // When all is true, msgId is ignored and no message id is sent.
        send(all ? api.updateReadAll() : api.updateRead(msgId), cb);
    }

    // ---------------- 视频 video/ ----------------

    public static void getRecommendVideoFunction(String option, int size, CallBackInterface cb) {
        send(api(API.videoUrl).recommendVideo(option, size), cb);
    }

    /**
     * 条数取 map 里的 size
     */
    public static void getRecommendVideoFunction(String option, Map<String, ?> map, CallBackInterface cb) {
        Object size = map.get("size");
        // A Number is used as is. Anything else is parsed from its text, so "10" gives 10. A
        // missing size becomes the text "null", and parsing it throws NumberFormatException on the
        // caller's thread before any request is made.
        getRecommendVideoFunction(option, size instanceof Number ? ((Number) size).intValue() : Integer.parseInt(String.valueOf(size)), cb);
    }

    public static void getDetail(String function, int videoId, CallBackInterface cb) {
        send(api(API.videoUrl).getDetail(function, videoId), cb);
    }

    public static void changePlayedState(String function, int videoId, CallBackInterface cb) {
        send(api(API.videoUrl).changePlayedState(function, videoId), cb);
    }

    /**
     * 点赞 / 取消点赞，成功后广播 update tag 1（videoId、liked）
     *
     * @param applied 为 true 时调用方已在本地改好点赞状态，不再广播
     */
    public static void likeVideo(Context context, String function, int videoId, int otherId, boolean applied, CallBackInterface cb) {
        Intent intent = null;
        // With applied set, the intent stays null, so send() fires no broadcast.
        if (!applied) {
            intent = update(1);
            intent.putExtra("videoId", videoId);
            // True only for the exact function "like". Any other function, such as an unlike,
            // broadcasts false.
            intent.putExtra("liked", "like".equals(function));
        }
        send(api(API.videoUrl).likeVideo(function, videoId, otherId), context, intent, cb);
    }

    /**
     * 站内分享给好友，成功后广播 update tag 4（videoId）
     */
    public static void toShare(Context context, int otherId, int videoId, CallBackInterface cb) {
        // Receivers get tag 4 and the shared videoId, only on the success code.
        Intent intent = update(4);
        intent.putExtra("videoId", videoId);
        send(api(API.videoUrl).toShare(otherId, videoId), context, intent, cb);
    }

    public static void searchVideos(String function, int pageNum, int pageSize, String searchValue, CallBackInterface cb) {
        send(api(API.videoUrl).searchVideos(function, pageNum, pageSize, searchValue), cb);
    }

    /**
     * 作品 select / 喜欢 selectLikes
     */
    public static void selectLikes(String function, int otherId, int pageNum, int pageSize, String searchValue, CallBackInterface cb) {
        // Goes through API.selectFriends on the video base URL. The function string picks the
        // works or likes list.
        send(api(API.videoUrl).selectFriends(function, otherId, pageNum, pageSize, searchValue), cb);
    }

    public static void getCommentFunction(String function, String option, String orderByColumn, int pageNum, int pageSize, Map<String, ?> map, CallBackInterface cb) {
        // Paging and sort go as separate arguments, and the filter map is sent as the JSON body.
        send(api(API.videoUrl).getComment(function, option, orderByColumn, pageNum, pageSize, json(map)), cb);
    }

    public static void commitAdd(String function, String option, Map<String, ?> map, CallBackInterface cb) {
        send(api(API.videoUrl).commitAdd(function, option, json(map)), cb);
    }

    public static void likeCommit(String function, String option, int commentId, CallBackInterface cb) {
        send(api(API.videoUrl).likeCommit(function, option, commentId), cb);
    }

    public static void commitDelete(String function, String option, int commentId, CallBackInterface cb) {
        send(api(API.videoUrl).commitDelete(function, option, commentId), cb);
    }

    /**
     * 发布视频：videoDesc 加视频文件 file
     */
    public static void uploadVideo(Context context, String videoDesc, String path, String mimeType, CallBackInterface cb) {
        // The description part is added before the file part.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("videoDesc", videoDesc));
        parts.add(filePart(context, "file", path, mimeType));
        send(api(API.videoUrl).uploadVideo("upload", parts), context, null, cb);
    }

    // ---------------- 圈子 circle/ ----------------

    public static void circleList(String path, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.circleUrl).circleList(path, pageNum, pageSize), cb);
    }

    /**
     * 某个用户的圈子动态
     */
    public static void circleList(String path, int otherId, int pageNum, int pageSize, String searchValue, CallBackInterface cb) {
        // Calls the separate pushCircleList API method, which also sends otherId and searchValue.
        send(api(API.circleUrl).pushCircleList(path, otherId, pageNum, pageSize, searchValue), cb);
    }

    /**
     * 某个群的动态
     */
    public static void circleGroupList(String path, int groupId, int pageNum, int pageSize, CallBackInterface cb) {
        // Uses the circleList overload that takes an extra groupId, on the circle base URL.
        send(api(API.circleUrl).circleList(path, groupId, pageNum, pageSize), cb);
    }

    public static void myCircleDetail(int contentId, int pageSize, CallBackInterface cb) {
        send(api(API.circleUrl).myCircleDetail(contentId, pageSize), cb);
    }

    public static void likeCircle(String function, int contentId, int otherId, CallBackInterface cb) {
        send(api(API.circleUrl).likeCircle(function, contentId, otherId), cb);
    }

    public static void removeCircle(String function, int contentId, CallBackInterface cb) {
        send(api(API.circleUrl).deleteCircle(function, contentId), cb);
    }

    public static void myCircleCommit(String function, String option, String orderByColumn, int pageNum, int pageSize, Map<String, ?> map, CallBackInterface cb) {
        // Same shape as getCommentFunction, but on the circle base URL.
        send(api(API.circleUrl).myCircleCommit(function, option, orderByColumn, pageNum, pageSize, json(map)), cb);
    }

    public static void circleCommitAdd(String function, String option, Map<String, ?> map, CallBackInterface cb) {
        send(api(API.circleUrl).commitAdd(function, option, json(map)), cb);
    }

    public static void circleLikeCommit(String function, String option, int commentId, CallBackInterface cb) {
        send(api(API.circleUrl).likeCommit(function, option, commentId), cb);
    }

    public static void circleCcommitDelete(String function, String option, int commentId, CallBackInterface cb) {
        send(api(API.circleUrl).commitDelete(function, option, commentId), cb);
    }

    /**
     * 发圈子：text、groupIds（逗号分隔）、files
     */
    public static void pushQz(Context context, String content, String groupIds, List<String> paths, List<LocalMedia> medias, CallBackInterface cb) {
        List<MultipartBody.Part> parts = textAndFiles(context, content, paths, medias);
        // The groupIds part is appended after the text and file parts.
        parts.add(MultipartBody.Part.createFormData("groupIds", groupIds));
        send(api(API.circleUrl).publishQz(parts), context, null, cb);
    }

    // ---------------- 圈子群 circle/group/ ----------------

    public static void circleGroupType(int pageSize, CallBackInterface cb) {
        send(api(API.circleGroupUrl).circleGroupType(pageSize), cb);
    }

    public static void circleGroupSelect(int typeId, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.circleGroupUrl).circleGroupSelect(typeId, pageNum, pageSize), cb);
    }

    public static void circleGroupDetail(int groupId, CallBackInterface cb) {
        send(api(API.circleGroupUrl).circleGroupDetail(groupId), cb);
    }

    /**
     * join / exit；需要邀请码的群（authFlag "1"）加入时带上 code
     */
    public static void circleGroupJoin(Context context, String authFlag, String function, int groupId, String code, CallBackInterface cb) {
        API api = api(API.circleGroupUrl);
        // The code is sent only when the group needs it and the action is "join". For example,
        // authFlag "1" with "exit" uses the plain call, and code is ignored.
        Call<String> call = "1".equals(authFlag) && "join".equals(function)
                ? api.circleGroupJoinAuth(function, groupId, code) : api.circleGroupJoin(function, groupId);
        send(call, context, null, cb);
    }

    /**
     * 我加入的群；接口不分页，pageNum、pageSize 不发送
     */
    public static void circleGroupMyGroup(int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.circleGroupUrl).circleGroupMyGroup(), cb);
    }

    public static void circleGroupUsers(int groupId, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.circleGroupUrl).circleGroupUsers(groupId, pageNum, pageSize), cb);
    }

    // ---------------- 问答 faqs/ ----------------

    public static void fapsList(String path, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsList(path, pageNum, pageSize), cb);
    }

    /**
     * 某个用户的问答
     */
    public static void FapsList(String path, int pageNum, int pageSize, int otherId, String searchValue, CallBackInterface cb) {
        // Unlike fapsList, this overload also sends otherId and searchValue for one user's list.
        send(api(API.faqsUrl).myFapsList(path, pageNum, pageSize, otherId, searchValue), cb);
    }

    public static void fapsDetail(String path, int questionId, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsDetail(path, questionId, pageNum, pageSize), cb);
    }

    public static void fapsLike(String function, int answerId, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsLike(function, answerId), cb);
    }

    public static void fapsCommentLike(String function, int commentId, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsCommentLike(function, commentId), cb);
    }

    public static void fapsCommentAdd(Map<String, ?> map, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsCommentAdd(json(map)), cb);
    }

    public static void fapsCommentList(int pageNum, int pageSize, Map<String, ?> map, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsCommentList(pageNum, pageSize, json(map)), cb);
    }

    public static void fapsAnswerDetail(int answerId, int pageSize, CallBackInterface cb) {
        send(api(API.faqsUrl).fapsAnswerDetail(answerId, pageSize), cb);
    }

    /**
     * 提问：text、files
     */
    public static void publishQuestion(Context context, String content, List<String> paths, List<LocalMedia> medias, CallBackInterface cb) {
        // One API method serves both questions and answers. The first argument chooses the
        // endpoint.
        send(api(API.faqsUrl).publishQuestion("publishQuestion", textAndFiles(context, content, paths, medias)), context, null, cb);
    }

    /**
     * 回答：text、questionId、files
     */
    public static void publishAnswer(Context context, int questionId, String content, List<String> paths, List<LocalMedia> medias, CallBackInterface cb) {
        List<MultipartBody.Part> parts = textAndFiles(context, content, paths, medias);
        // questionId is sent as a text part after the files.
        parts.add(MultipartBody.Part.createFormData("questionId", String.valueOf(questionId)));
        send(api(API.faqsUrl).publishQuestion("publishAnswer", parts), context, null, cb);
    }

    // ---------------- 机构 ins/ ----------------

    public static void selectIns(String path, int pageNum, int pageSize, String orderByColumn, Map<String, ?> map, CallBackInterface cb) {
        // The filter map goes as the JSON body. Paging and sort go as separate arguments.
        send(api(API.insUrl).selectIns(path, pageNum, pageSize, orderByColumn, json(map)), cb);
    }

    /**
     * 老师 selectTeachers / 课程 selectCourses
     */
    public static void insKcTeaList(String path, int pageNum, int pageSize, int insId, CallBackInterface cb) {
        send(api(API.insUrl).insKcTeaList(path, pageNum, pageSize, insId), cb);
    }

    public static void selectInsCommit(int pageNum, int pageSize, Map<String, ?> map, CallBackInterface cb) {
        send(api(API.insUrl).selectInsComment(pageNum, pageSize, json(map)), cb);
    }

    public static void addInsCommit(Map<String, ?> map, CallBackInterface cb) {
        send(api(API.insUrl).addInsComment(json(map)), cb);
    }

    public static void InsCommitDelete(String function, String option, int commentId, CallBackInterface cb) {
        send(api(API.insUrl).commitDelete(function, option, commentId), cb);
    }

    public static void selectEnroll(Map<String, ?> map, int pageNum, int pageSize, CallBackInterface cb) {
        // The filter map is passed before the paging values, matching the API method's parameter
        // order.
        send(api(API.insUrl).selectEnroll(json(map), pageNum, pageSize), cb);
    }

    public static void enroll(int enrollId, CallBackInterface cb) {
        send(api(API.insUrl).enroll(enrollId), cb);
    }

    public static void myEnroll(String status, int pageNum, int pageSize, CallBackInterface cb) {
        send(api(API.insUrl).myEnroll(status, pageNum, pageSize), cb);
    }

    public static void hotCities(CallBackInterface cb) {
        send(api(API.insUrl).hotCities(), cb);
    }

    // ---------------- 搜索 engine/ ----------------

    /**
     * type：video、ins、user、article、faqs
     */
    public static void engineSearch(String type, String text, int pageNum, int pageSize, CallBackInterface cb) {
        // text is taken before paging here but passed after pageSize to the API method.
        send(api(API.searchUrl).engineSearch(type, pageNum, pageSize, text), cb);
    }

    public static void engineSearchAll(String text, CallBackInterface cb) {
        send(api(API.searchUrl).engineSearchAll(text), cb);
    }

    public static void engineSearchIns(String path, String text, int pageNum, int pageSize, String city, double lat, double lon, String orderByColumn, CallBackInterface cb) {
        // Coordinates are passed as doubles, with the city text and sort column, to the
        // institution search path.
        send(api(API.searchUrl).engineSearchIns(path, pageNum, pageSize, text, city, lat, lon, orderByColumn), cb);
    }

    public static void suggestSearch(String text, CallBackInterface cb) {
        send(api(API.searchUrl).suggestSearch(text), cb);
    }

    public static void searchRank(CallBackInterface cb) {
        send(api(API.searchUrl).searchRank(), cb);
    }

    // ---------------- 任务 task/ ----------------

    public static void taskList(CallBackInterface cb) {
        send(api(API.taskUrl).taskList(), cb);
    }

    public static void experienceDetail(CallBackInterface cb) {
        send(api(API.taskUrl).experienceDetail(), cb);
    }

    /**
     * 上报任务完成 {sourceType,...}
     */
    public static void taskUpdate(Map<String, ?> map, CallBackInterface cb) {
        send(api(API.taskUrl).taskUpdate(json(map)), cb);
    }

    /**
     * 经验明细
     */
    public static void xytaskList(int pageNum, int pageSize, CallBackInterface cb) {
        // The path segment is fixed, so only paging is chosen by the caller.
        send(api(API.taskUrl).xytaskList("experienceList", pageNum, pageSize), cb);
    }

    // ---------------- 游戏 game/、私信 im/ ----------------

    public static void getGamesList(CallBackInterface cb) {
        send(api(API.gameUrl).getGamesList(), cb);
    }

    public static void uploadIMImage(Context context, String path, String mimeType, CallBackInterface cb) {
        // Uses the chat base URL and a single part named "file".
        send(api(API.chatUrl).uploadIMImage(singleFile(context, path, mimeType)), context, null, cb);
    }

    // ---------------- 根地址 ----------------

    public static void global(CallBackInterface cb) {
        // Uses App.APIURL read at call time, like every method in this section.
        send(root().global(), cb);
    }

    /**
     * bannerSort：1 机构页，2 游戏页
     */
    public static void selectBanner(String bannerSort, CallBackInterface cb) {
        send(root().selectBanner(bannerSort), cb);
    }

    public static void selectArticle(int pageNum, int pageSize, CallBackInterface cb) {
        send(root().selectArticle(pageNum, pageSize), cb);
    }

    public static void readArticle(int articleId, CallBackInterface cb) {
        send(root().readArticle(articleId), cb);
    }

    public static void checkVersion(CallBackInterface cb) {
        // The segments "app", "version" and "android" are joined into the request path.
        send(root().basePath("app", "version", "android"), cb);
    }

    public static void feedback(Map<String, ?> map, CallBackInterface cb) {
        // Sends the map as a JSON body to the path built from "user" and "feedback".
        send(root().basePathBody("user", "feedback", json(map)), cb);
    }

    // ---------------- 机器人 robot/ ----------------

    public static void msgGet(String msg, CallBackInterface cb) {
        // Uses the robot base URL under App.APIURL, read at call time.
        send(robot().msgGet(msg), cb);
    }
}
