// Stand-in for the app's backend, which can't be had: every endpoint CommonRequest reaches, over the Store.
package standin.server;

import static standin.server.Store.GSON;
import static standin.server.Store.now;
import static standin.server.Store.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.server.StandInServer.Part;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Route;
import standin.server.Store.Comment;
import standin.server.Store.Content;
import standin.server.Store.Group;
import standin.server.Store.Session;
import standin.server.Store.User;
import standin.server.Store.Video;

/**
 * Maps endpoint paths to Route lambdas for the user, video, circle, faqs, ins, search and other
 * endpoints; each lambda reads request parameters and the caller's r.uid, reads or changes the
 * shared Store, and answers a JSON envelope. ok and fail build code/msg/data answers, while page
 * slices a list by 1-based pageNum and pageSize (both at least 1) into rows plus total. Comments
 * on videos, posts, answers and institutions share addComment and commentOps, told apart by a kind
 * character and a target id. searchPage answers code 303 with unfiltered rows when a non-blank
 * text matches nothing and no city is named.
 */
final class Routes {
    private static final String[] SEARCH_TYPES = {"video", "ins", "user", "article", "faqs"};

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonObject ok(Object data) {
        return obj("code", 0, "msg", "操作成功", "data", data);
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** One page of rows by pageNum/pageSize, with the total. */
    static JsonObject page(List<JsonObject> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), num = Math.max(1, r.i("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size), to = Math.min(all.size(), from + size);
        return obj("code", 0, "msg", "查询成功", "rows", arr(all.subList(from, to)), "total", all.size());
    }

    /** The rows a list screen's searchValue keeps: a named field contains it, as in find (all rows when blank). */
    static List<JsonObject> matching(List<JsonObject> rows, Req r, String... fields) {
        String t = r.s("searchValue") == null ? "" : r.s("searchValue").trim().toLowerCase();
        if (t.isEmpty()) return rows;
        rows.removeIf(o -> Arrays.stream(fields).noneMatch(f -> o.has(f) && !o.get(f).isJsonNull()
                && o.get(f).getAsString().toLowerCase().contains(t)));
        return rows;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void register(Map<String, Route> m, Store s) {
        users(m, s);
        videos(m, s);
        circles(m, s);
        faqs(m, s);
        ins(m, s);
        search(m, s);
        misc(m, s);
    }

    /** Keeps an uploaded part; answers its URL under files/. */
    static String save(Store s, Part p) {
        String ext = "";
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        }
        String name = s.nextId() + ext;
        s.files.put(name, p.data);
        return s.base + "files/" + name;
    }

    static JsonObject image(Store s, Part p) {
        double ratio = 1;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(p.data));
            if (img != null) ratio = (double) img.getWidth() / img.getHeight();
        } catch (Exception ignored) {
        }
        return obj("picThumb", save(s, p), "ratio", ratio);
    }

    /** Duration from the mp4 movie header, 0 when there is none. */
    static int mp4Seconds(byte[] b) {
        int p = StandInServer.indexOf(b, "mvhd".getBytes(StandardCharsets.ISO_8859_1), 0);
        boolean v1 = p >= 0 && p + 4 < b.length && b[p + 4] == 1;
        if (p < 0 || p + (v1 ? 36 : 24) > b.length) return 0;
        ByteBuffer bb = ByteBuffer.wrap(b);
        long scale = bb.getInt(p + (v1 ? 24 : 16)) & 0xffffffffL;
        long duration = v1 ? bb.getLong(p + 28) : bb.getInt(p + 20) & 0xffffffffL;
        return scale == 0 ? 0 : (int) Math.round((double) duration / scale);
    }

    // ---- user/

    private static void users(Map<String, Route> m, Store s) {
        m.put("sms/getSmsCode", r -> blank(r.s("phonenumber")) ? fail(500, "请输入手机号") : ok(s.smsCode(r.s("phonenumber"))));
        m.put("sms/login", r -> {
            JsonObject d = s.login(r.s("phonenumber"), r.s("smsCode"));
            return d == null ? fail(20024, "验证码错误") : ok(d);
        });
        m.put("user/my", r -> {
            User u = s.users.get(r.uid);
            return ok(obj("userId", u.userId, "userLevel", s.level(u), "likes", s.likesOf(u.userId),
                    "follows", s.set(s.following, u.userId).size(), "fans", s.fans(u.userId).size(),
                    "starcoins", u.starcoins, "flag", s.hasUnread(u.userId)));
        });
        m.put("user/detail", r -> {
            User u = s.users.get(r.i("otherId", r.uid));
            return u == null ? fail(500, "用户不存在") : ok(s.userView(u, r.uid));
        });
        m.put("user/getUserNameAvatar", r -> {
            User u = s.users.get(r.i("otherId", 0));
            return u == null ? fail(500, "用户不存在") : ok(obj("userId", u.userId, "userName", u.userName, "avatar", u.avatar));
        });
        m.put("user/getFollowStatus", r -> {
            int o = r.i("otherId", 0);
            return ok(s.follows(r.uid, o) ? (s.follows(o, r.uid) ? 2 : 1) : 0);
        });
        m.put("user/follow", r -> {
            int o = r.i("otherId", 0);
            if (o == r.uid || !s.users.containsKey(o)) return fail(500, "不能关注该用户");
            if (s.set(s.following, r.uid).add(o)) s.notify(o, r.uid, "0401", r.uid, "关注了你", null);
            return ok(null);
        });
        m.put("user/unfollow", r -> {
            s.set(s.following, r.uid).remove(r.i("otherId", 0));
            return ok(null);
        });
        for (String f : new String[]{"selectFriends", "selectFans", "selectFollows"}) {
            m.put("user/" + f, r -> {
                int o = r.i("otherId", r.uid);
                List<Integer> ids = f.equals("selectFans") ? s.fans(o) : new ArrayList<>(s.set(s.following, o));
                if (f.equals("selectFriends")) ids.removeIf(x -> !s.follows(x, o));
                List<JsonObject> rows = new ArrayList<>();
                for (int id : ids) rows.add(0, s.userRow(s.users.get(id), r.uid));
                return page(matching(rows, r, "userName"), r);
            });
        }
        m.put("user/edit", r -> {
            User u = s.users.get(r.uid);
            if (r.body.has("userName")) {
                if (blank(r.s("userName"))) return fail(500, "昵称不能为空");
                u.userName = r.s("userName").trim();
            }
            if (r.body.has("roleId")) {
                u.roleId = r.i("roleId", 0);
                u.roleName = "";
                for (JsonElement e : s.config.getAsJsonArray("config_user_role")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("key").getAsString().equals(String.valueOf(u.roleId))) u.roleName = o.get("label").getAsString();
                }
            }
            if (r.body.has("remark")) u.remark = r.s("remark");
            if (r.body.has("sex")) u.sex = r.s("sex");
            if (r.body.has("region")) u.region = r.s("region");
            s.doTask(u.userId, "05");
            return ok(s.userView(u, u.userId));
        });
        m.put("user/updateAvatar", r -> {
            if (r.files("file").isEmpty()) return fail(500, "请选择图片");
            User u = s.users.get(r.uid);
            u.avatar = save(s, r.files("file").get(0));
            s.doTask(u.userId, "04");
            return ok(u.avatar);
        });
        m.put("user/updateBackdrop", r -> {
            if (r.files("file").isEmpty()) return fail(500, "请选择图片");
            User u = s.users.get(r.uid);
            u.backdrop = save(s, r.files("file").get(0));
            return ok(u.backdrop);
        });
        m.put("user/reportUser", r -> {
            s.reports.add(obj("fromUser", r.uid, "userId", r.i("userId", 0), "reportType", r.s("reportType"),
                    "reportDesc", r.s("reportDesc"), "createTime", now()));
            return ok(null);
        });
        m.put("user/addBlacklist", r -> {
            int o = r.i("otherId", 0);
            if (o == r.uid || !s.users.containsKey(o)) return fail(500, "不能拉黑该用户");
            s.set(s.blocked, r.uid).add(o);
            return ok(null);
        });
        m.put("user/removeBlacklist", r -> {
            s.set(s.blocked, r.uid).remove(r.i("otherId", 0));
            return ok(null);
        });
        m.put("user/logout", r -> {
            s.tokens.remove(r.token);
            return ok(null);
        });
        m.put("user/selectSms", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Msg x : s.msgs) if (x.to == r.uid) rows.add(0, s.msgView(x));
            return page(matching(rows, r, "sourceName", "comment", "content"), r);
        });
        m.put("user/updateRead", r -> {
            String id = r.s("msgId");
            for (Store.Msg x : s.msgs) {
                if (x.to == r.uid && (id == null || x.msgId.equals(id))) x.isRead = "1";
            }
            return ok(s.hasUnread(r.uid));
        });
        m.put("user/feedback", r -> {
            if (blank(r.s("content"))) return fail(500, "请填写反馈内容");
            s.feedbacks.add(obj("userId", r.uid, "content", r.s("content"), "phonenumber", r.s("phonenumber"), "createTime", now()));
            return ok(null);
        });
    }

    // ---- comments, shared by video/, circle/, faqs/ and ins/

    static Comment addComment(Store s, Req r, int kind, int target) {
        int parent = r.i("parentId", 0);
        if (blank(r.s("content")) || (parent != 0 && !s.comments.containsKey(parent))) return null;
        Comment c = new Comment();
        c.id = s.nextId();
        c.kind = kind;
        c.target = target;
        c.parentId = parent;
        c.userId = r.uid;
        c.content = r.s("content");
        c.createTime = now();
        s.comments.put(c.id, c);
        return c;
    }

    /** comment/like, comment/unlike and comment/remove act on whichever comment the id names. */
    static void commentOps(Map<String, Route> m, Store s, String base, String... ops) {
        for (String op : ops) {
            m.put(base + "comment/" + op, r -> {
                Comment c = s.comments.get(r.i("commentId", 0));
                if (c == null) return fail(500, "评论不存在");
                if (op.equals("like")) c.likes.add(r.uid);
                if (op.equals("unlike")) c.likes.remove(r.uid);
                if (op.equals("remove")) {
                    Video v = c.kind == 'v' ? s.videos.get(c.target) : null;
                    Content t = c.kind == 'c' ? s.contents.get(c.target) : null;
                    int owner = v != null ? v.userId : t != null ? t.userId : 0;
                    if (c.userId != r.uid && owner != r.uid) return fail(500, "只能删除自己的评论");
                    s.removeComment(c.id);
                }
                return ok(null);
            });
        }
    }

    // ---- video/

    private static List<JsonObject> videoRows(Store s, List<Video> list, int me) {
        List<JsonObject> rows = new ArrayList<>();
        for (Video v : list) rows.add(0, s.videoView(v, me));
        return rows;
    }

    private static void videos(Map<String, Route> m, Store s) {
        m.put("video/recommendVideos", r -> {
            // Newest first, the ones this user has not played yet before the others.
            List<Video> list = new ArrayList<>(s.videos.values());
            list.removeIf(v -> v.status != 1);
            Collections.reverse(list);
            list.sort(Comparator.comparing(v -> v.played.contains(r.uid)));
            List<JsonObject> rows = new ArrayList<>();
            for (Video v : list.subList(0, Math.min(list.size(), r.i("size", 10)))) rows.add(s.videoView(v, r.uid));
            return ok(obj("videoList", arr(rows)));
        });
        m.put("video/detail", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            return v == null ? fail(500, "视频不存在") : ok(s.videoView(v, r.uid));
        });
        m.put("video/changePlayedState", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            if (v == null) return fail(500, "视频不存在");
            v.playCounts++;
            v.played.add(r.uid);
            return ok(null);
        });
        m.put("video/like", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            if (v == null) return fail(500, "视频不存在");
            if (v.likes.add(r.uid)) s.notify(v.userId, r.uid, "0101", v.videoId, "赞了你的视频", v.videoDesc);
            return ok(null);
        });
        m.put("video/unlike", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            if (v == null) return fail(500, "视频不存在");
            v.likes.remove(r.uid);
            return ok(null);
        });
        m.put("video/stationToShare", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            int friend = r.i("otherId", 0);
            if (v == null || !s.users.containsKey(friend)) return fail(500, "分享失败");
            v.shareCounts++;
            s.notify(friend, r.uid, "0103", v.videoId, "推荐你看这个视频", v.videoDesc);
            return ok(null);
        });
        // The search screen's video grid: code 0 with total 0 when nothing matches (it shows its empty view).
        m.put("video/searchVideos", r -> {
            remember(s, r.s("searchValue"));
            return page(find(s, "video", r.s("searchValue"), r), r);
        });
        m.put("video/select", r -> {
            int o = r.i("otherId", r.uid);
            List<Video> list = new ArrayList<>(s.videos.values());
            list.removeIf(v -> v.userId != o);
            return page(matching(videoRows(s, list, r.uid), r, "videoDesc"), r);
        });
        m.put("video/selectLikes", r -> {
            int o = r.i("otherId", r.uid);
            List<Video> list = new ArrayList<>(s.videos.values());
            list.removeIf(v -> !v.likes.contains(o));
            return page(matching(videoRows(s, list, r.uid), r, "videoDesc"), r);
        });
        m.put("video/comment/select", r ->
                page(s.commentRows('v', r.i("videoId", 0), r.i("parentId", 0), r.s("orderByColumn"), r.uid), r));
        m.put("video/comment/add", r -> {
            Video v = s.videos.get(r.i("videoId", 0));
            if (v == null) return fail(500, "视频不存在");
            Comment c = addComment(s, r, 'v', v.videoId);
            if (c == null) return fail(500, "评论失败");
            s.notify(v.userId, r.uid, "0102", v.videoId, c.content, v.videoDesc);
            return ok(s.commentView(c, r.uid));
        });
        commentOps(m, s, "video/", "like", "unlike", "remove");
        m.put("video/upload", r -> {
            if (r.files("file").isEmpty()) return fail(500, "请选择视频");
            Part f = r.files("file").get(0);
            Video v = new Video();
            v.videoId = s.nextId();
            v.userId = r.uid;
            v.videoPath = save(s, f);
            // No frame grabber here: Glide takes the cover frame from the video itself.
            v.coverPath = v.videoPath;
            v.videoDesc = r.s("videoDesc") == null ? "" : r.s("videoDesc");
            v.videoSeconds = mp4Seconds(f.data);
            v.createTime = now();
            s.videos.put(v.videoId, v);
            return ok(s.videoView(v, r.uid));
        });
    }

    // ---- circle/ and circle/group/

    static Content newContent(Store s, Req r, int kind, String text) {
        Content c = new Content();
        c.id = s.nextId();
        c.kind = kind;
        c.userId = r.uid;
        c.text = text == null ? "" : text;
        c.createTime = now();
        for (Part p : r.files("files")) c.images.add(image(s, p));
        s.contents.put(c.id, c);
        return c;
    }

    private static List<JsonObject> posts(Store s, Req r, int groupId, int userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Content c : s.contents.values()) {
            if (c.kind == 2 && (groupId == 0 || c.groupIds.contains(groupId)) && (userId == 0 || c.userId == userId)) {
                rows.add(0, s.postView(c, r.uid, 3));
            }
        }
        return rows;
    }

    private static void circles(Map<String, Route> m, Store s) {
        m.put("circle/select", r -> page(posts(s, r, r.i("groupId", 0), 0), r));
        m.put("circle/myCircle", r -> page(matching(posts(s, r, 0, r.i("otherId", r.uid)), r, "content"), r));
        m.put("circle/detail", r -> {
            Content c = s.contents.get(r.i("contentId", 0));
            return c == null ? fail(500, "内容已删除") : ok(s.postView(c, r.uid, r.i("pageSize", 10)));
        });
        m.put("circle/like", r -> {
            Content c = s.contents.get(r.i("contentId", 0));
            if (c == null) return fail(500, "内容已删除");
            if (c.likes.add(r.uid) && c.kind == 2) s.notify(c.userId, r.uid, "0301", c.id, "赞了你的动态", c.text);
            return ok(null);
        });
        m.put("circle/unlike", r -> {
            Content c = s.contents.get(r.i("contentId", 0));
            if (c == null) return fail(500, "内容已删除");
            c.likes.remove(r.uid);
            return ok(null);
        });
        m.put("circle/remove", r -> {
            Content c = s.contents.get(r.i("contentId", 0));
            if (c == null) return fail(500, "内容已删除");
            if (c.userId != r.uid) return fail(500, "只能删除自己发布的内容");
            s.removeContent(c.id);
            return ok(null);
        });
        m.put("circle/comment/select", r ->
                page(s.commentRows('c', r.i("contentId", 0), r.i("parentId", 0), r.s("orderByColumn"), r.uid), r));
        m.put("circle/comment/add", r -> {
            Content t = s.contents.get(r.i("contentId", 0));
            if (t == null) return fail(500, "内容已删除");
            Comment c = addComment(s, r, 'c', t.id);
            if (c == null) return fail(500, "评论失败");
            if (t.kind == 2) s.notify(t.userId, r.uid, "0302", t.id, c.content, t.text);
            return ok(s.commentView(c, r.uid));
        });
        commentOps(m, s, "circle/", "like", "unlike", "remove");
        m.put("circle/publish", r -> {
            if (blank(r.s("text")) && r.files("files").isEmpty()) return fail(500, "内容不能为空");
            Content c = newContent(s, r, 2, r.s("text"));
            for (String g : String.valueOf(r.s("groupIds")).split(",")) {
                if (g.trim().matches("\\d+") && s.groups.containsKey(Integer.parseInt(g.trim()))) {
                    c.groupIds.add(Integer.parseInt(g.trim()));
                }
            }
            s.doTask(r.uid, "06");
            return ok(s.postView(c, r.uid, 0));
        });

        m.put("circle/group/type", r -> ok(arr(s.groupTypes.subList(0, Math.min(s.groupTypes.size(), r.i("pageSize", 100))))));
        m.put("circle/group/select", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Group g : s.groups.values()) {
                if (g.row.get("typeId").getAsInt() == r.i("typeId", 0)) rows.add(s.groupView(g, r.uid));
            }
            return page(rows, r);
        });
        m.put("circle/group/detail", r -> {
            Group g = s.groups.get(r.i("groupId", 0));
            return g == null ? fail(500, "圈子不存在") : ok(s.groupView(g, r.uid));
        });
        m.put("circle/group/join", r -> {
            Group g = s.groups.get(r.i("groupId", 0));
            if (g == null) return fail(500, "圈子不存在");
            if ("1".equals(g.row.get("authFlag").getAsString()) && !g.row.get("authPwd").getAsString().equals(r.s("authPwd"))) {
                return fail(500, "邀请码错误");
            }
            g.members.add(r.uid);
            return ok(s.groupView(g, r.uid));
        });
        m.put("circle/group/exit", r -> {
            Group g = s.groups.get(r.i("groupId", 0));
            if (g == null) return fail(500, "圈子不存在");
            g.members.remove(r.uid);
            return ok(s.groupView(g, r.uid));
        });
        m.put("circle/group/myGroup", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Group g : s.groups.values()) if (g.members.contains(r.uid)) rows.add(s.groupView(g, r.uid));
            return ok(arr(rows));
        });
        m.put("circle/group/users", r -> {
            Group g = s.groups.get(r.i("groupId", 0));
            if (g == null) return fail(500, "圈子不存在");
            // The owner (earliest member) comes first.
            List<JsonObject> rows = new ArrayList<>();
            for (int id : g.members) rows.add(s.userRow(s.users.get(id), r.uid));
            return page(rows, r);
        });
    }

    // ---- faqs/

    static JsonObject userAnswerRow(Store s, Content c, int me) {
        JsonObject o = c.kind == 0 ? s.questionView(c, me) : s.answerView(c, me);
        User u = s.users.get(c.userId);
        o.addProperty("contentId", c.id);
        o.addProperty("questionOrAnswer", c.kind);
        o.addProperty("remark", u != null ? u.remark : "");
        return o;
    }

    private static void faqs(Map<String, Route> m, Store s) {
        m.put("faqs/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Content c : s.contents.values()) if (c.kind == 0) rows.add(0, s.faqRow(c));
            return page(rows, r);
        });
        m.put("faqs/myList", r -> {
            int o = r.i("otherId", r.uid);
            List<JsonObject> rows = new ArrayList<>();
            for (Content c : s.contents.values()) if (c.kind < 2 && c.userId == o) rows.add(0, userAnswerRow(s, c, r.uid));
            return page(matching(rows, r, "question", "answer"), r);
        });
        m.put("faqs/faqsDetail", r -> {
            Content q = s.contents.get(r.i("questionId", 0));
            if (q == null || q.kind != 0) return fail(500, "问题已删除");
            if (r.i("pageNum", 1) == 1) q.read++;
            List<Content> answers = s.answersOf(q.id);
            // The best answer, pinned above the others: the most liked one, once it has a like.
            // rows and total hold the other answers only.
            Content best = !answers.isEmpty() && !answers.get(0).likes.isEmpty() ? answers.get(0) : null;
            List<JsonObject> rows = new ArrayList<>();
            for (Content a : answers) if (a != best) rows.add(s.answerView(a, r.uid));
            JsonObject o = page(rows, r);
            o.add("question", s.questionView(q, r.uid));
            if (best != null) o.add("answer", s.answerView(best, r.uid));
            return o;
        });
        for (String op : new String[]{"like", "unlike"}) {
            m.put("faqs/" + op, r -> {
                Content a = s.contents.get(r.i("answerId", 0));
                if (a == null) return fail(500, "回答已删除");
                if (op.equals("like")) a.likes.add(r.uid);
                else a.likes.remove(r.uid);
                return ok(null);
            });
        }
        commentOps(m, s, "faqs/", "like", "unlike");
        m.put("faqs/comment/add", r -> {
            Content a = s.contents.get(r.i("answerId", 0));
            if (a == null) return fail(500, "回答已删除");
            Comment c = addComment(s, r, 'c', a.id);
            return c == null ? fail(500, "评论失败") : ok(s.commentView(c, r.uid));
        });
        m.put("faqs/comment/select", r ->
                page(s.commentRows('c', r.i("answerId", 0), r.i("parentId", 0), "createTime", r.uid), r));
        m.put("faqs/comment/detail", r -> {
            Content a = s.contents.get(r.i("answerId", 0));
            if (a == null) return fail(500, "回答已删除");
            JsonObject o = s.answerView(a, r.uid);
            List<JsonObject> list = s.commentRows('c', a.id, 0, "createTime", r.uid);
            o.add("commentList", arr(list.subList(0, Math.min(list.size(), r.i("pageSize", 10)))));
            return ok(o);
        });
        m.put("faqs/publishQuestion", r -> {
            if (blank(r.s("text")) && r.files("files").isEmpty()) return fail(500, "请输入问题");
            return ok(s.questionView(newContent(s, r, 0, r.s("text")), r.uid));
        });
        m.put("faqs/publishAnswer", r -> {
            Content q = s.contents.get(r.i("questionId", 0));
            if (q == null || q.kind != 0) return fail(500, "问题已删除");
            if (blank(r.s("text")) && r.files("files").isEmpty()) return fail(500, "请输入回答");
            Content a = newContent(s, r, 1, r.s("text"));
            a.questionId = q.id;
            return ok(s.answerView(a, r.uid));
        });
    }

    // ---- ins/

    /** Institutions in a city (any when none) whose name holds `name`, by distance or by the reference order. */
    static List<JsonObject> insRows(Store s, String city, String name, double lat, double lon, String orderBy) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.ins) {
            boolean inCity = blank(city) || Store.city(city).equals(Store.city(o.get("insCity").getAsString()));
            if (inCity && (blank(name) || o.get("insName").getAsString().toLowerCase().contains(name.trim().toLowerCase()))) {
                list.add(o);
            }
        }
        if ("distance".equals(orderBy) && (lat != 0 || lon != 0)) {
            list.sort(Comparator.comparingDouble(o -> Store.km(o, lat, lon)));
        } else {
            list.sort(Comparator.comparingInt(o -> o.get("top").getAsInt()));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list) rows.add(s.insView(o, lat, lon));
        return rows;
    }

    private static void ins(Map<String, Route> m, Store s) {
        m.put("ins/selectIns", r -> page(insRows(s, r.s("cityName"), r.s("insName"), r.d("latitude"), r.d("longitude"),
                r.s("orderByColumn")), r));
        m.put("ins/selectTeachers", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.teachers) if (t.get("insId").getAsInt() == r.i("insId", 0)) rows.add(t);
            return page(rows, r);
        });
        m.put("ins/selectCourses", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.courses) {
                if (c.get("insId").getAsInt() != r.i("insId", 0)) continue;
                JsonObject o = c.deepCopy();
                o.remove("sessions");
                rows.add(o);
            }
            return page(rows, r);
        });
        m.put("ins/comment/select", r ->
                page(s.commentRows('i', r.i("insId", 0), r.i("parentId", 0), "createTime", r.uid), r));
        m.put("ins/comment/add", r -> {
            if (Store.find(s.ins, "insId", r.i("insId", 0)) == null) return fail(500, "机构不存在");
            Comment c = addComment(s, r, 'i', r.i("insId", 0));
            if (c == null) return fail(500, "评论失败");
            c.insScore = c.parentId == 0 ? Math.max(0, Math.min(5, r.i("insScore", 0))) : 0;
            c.syncFlag = r.i("syncFlag", 0);
            return ok(s.commentView(c, r.uid));
        });
        commentOps(m, s, "ins/", "remove");
        m.put("ins/selectEnroll", r -> {
            JsonObject course = Store.find(s.courses, "courseId", r.i("courseId", 0));
            if (course == null) return fail(500, "课程不存在");
            String day = String.valueOf(r.s("time")).replaceAll("\\D", "");
            List<JsonObject> rows = new ArrayList<>();
            for (Session x : s.sessions.values()) {
                String date = x.date.replace("-", "");
                boolean onDay = day.isEmpty() || day.startsWith(date) || (day.length() == 4 && date.endsWith(day));
                if (x.courseId != course.get("courseId").getAsInt() || !onDay) continue;
                boolean mine = x.users.contains(r.uid);
                rows.add(obj("enrollId", x.enrollId, "date", x.date, "startTime", x.startTime, "endTime", x.endTime,
                        "teacherName", x.teacherName, "isEnroll", mine || x.users.size() < x.seats ? "Y" : "N",
                        "userFlag", mine ? "1" : "0"));
            }
            JsonObject o = page(rows, r);
            o.add("courseName", course.get("courseName"));
            o.add("courseDesc", course.get("courseDesc"));
            return o;
        });
        m.put("ins/enroll", r -> {
            Session x = s.sessions.get(r.i("enrollId", 0));
            if (x == null) return fail(500, "课程场次不存在");
            if (x.users.contains(r.uid)) return fail(500, "您已报名该课程");
            if (x.users.size() >= x.seats) return fail(500, "名额已满");
            x.users.add(r.uid);
            return ok(null);
        });
        m.put("ins/myEnroll", r -> {
            // status "0": not over yet, "1": over; commentFlag "0" booked, "1" may review, "2" reviewed.
            String status = r.s("status");
            String nowText = LocalDateTime.now().format(Store.TIME).substring(0, 16);
            List<JsonObject> rows = new ArrayList<>();
            for (Session x : s.sessions.values()) {
                if (!x.users.contains(r.uid)) continue;
                boolean over = (x.date + " " + x.endTime).compareTo(nowText) < 0;
                if (("0".equals(status) && over) || ("1".equals(status) && !over)) continue;
                boolean reviewed = false;
                for (Comment c : s.comments.values()) {
                    if (c.kind == 'i' && c.target == x.insId && c.userId == r.uid && c.parentId == 0) reviewed = true;
                }
                JsonObject course = Store.find(s.courses, "courseId", x.courseId);
                JsonObject ins = Store.find(s.ins, "insId", x.insId);
                rows.add(obj("enrollId", x.enrollId, "courseId", x.courseId, "courseName", course.get("courseName"),
                        "courseAvatar", course.get("courseAvatar"), "insId", x.insId, "insName", ins.get("insName"),
                        "teacherName", x.teacherName, "startTime", x.date + " " + x.startTime, "endTime", x.endTime,
                        "commentFlag", reviewed ? "2" : over ? "1" : "0"));
            }
            return page(rows, r);
        });
        m.put("ins/selectHotCities", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String c : s.hotCities) rows.add(obj("insCity", c));
            return ok(arr(rows));
        });
    }

    // ---- engine/ (search)

    /** What the store holds of a type whose searched field contains `text` (all of it when blank). */
    static List<JsonObject> find(Store s, String type, String text, Req r) {
        String t = text == null ? "" : text.trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        switch (type) {
            case "video":
                for (Video v : s.videos.values()) {
                    if (v.status == 1 && v.videoDesc.toLowerCase().contains(t)) rows.add(0, s.videoView(v, r.uid));
                }
                break;
            case "ins":
                return insRows(s, r.s("city"), t, r.d("lat"), r.d("lon"), r.s("orderByColumn"));
            case "user":
                for (User u : s.users.values()) {
                    if (u.userName.toLowerCase().contains(t)) rows.add(0, s.userRow(u, r.uid));
                }
                break;
            case "article":
                for (JsonObject a : s.articles) {
                    if (a.get("title").getAsString().toLowerCase().contains(t)) rows.add(a);
                }
                break;
            default:
                for (Content c : s.contents.values()) {
                    if (c.kind == 0 && c.text.toLowerCase().contains(t)) rows.add(0, s.faqRow(c));
                }
        }
        return rows;
    }

    static void remember(Store s, String text) {
        if (!blank(text)) s.searches.merge(text.trim(), 1, Integer::sum);
    }

    /**
     * A page of matches; code 303 with recommended rows when a text matches nothing. The
     * institutions tab (the call that names a city) reads rows on code 0 only: it gets its matches.
     */
    static JsonObject searchPage(Store s, String type, String text, Req r) {
        remember(s, text);
        List<JsonObject> rows = find(s, type, text, r);
        if (!rows.isEmpty() || blank(text) || r.s("city") != null) return page(rows, r);
        JsonObject o = page(find(s, type, "", r), r);
        o.addProperty("code", 303);
        o.addProperty("msg", "没有找到“" + text.trim() + "”的相关结果，为你推荐");
        return o;
    }

    private static void search(Map<String, Route> m, Store s) {
        for (String type : SEARCH_TYPES) m.put("engine/search/" + type, r -> searchPage(s, type, r.s("text"), r));
        m.put("engine/searchAll", r -> {
            String text = r.s("text");
            remember(s, text);
            List<JsonObject> groups = new ArrayList<>();
            for (String type : SEARCH_TYPES) {
                List<JsonObject> rows = find(s, type, text, r);
                if (!rows.isEmpty()) groups.add(obj("type", type, "rows", arr(rows.subList(0, Math.min(3, rows.size())))));
            }
            // No code 303 here: the "all" page has no banner, and an empty list clears it.
            return ok(arr(groups));
        });
        m.put("engine/suggest", r -> {
            String t = String.valueOf(r.s("text")).trim().toLowerCase();
            Set<String> out = new LinkedHashSet<>();
            List<String> all = new ArrayList<>();
            for (Video v : s.videos.values()) all.add(v.videoDesc);
            for (User u : s.users.values()) all.add(u.userName);
            for (JsonObject a : s.articles) all.add(a.get("title").getAsString());
            for (JsonObject i : s.ins) all.add(i.get("insName").getAsString());
            for (Content c : s.contents.values()) if (c.kind == 0) all.add(c.text);
            for (String x : all) if (!t.isEmpty() && x.toLowerCase().contains(t) && out.size() < 10) out.add(x);
            // data.msg is a string holding a JSON array: the client reads it back through org.json.
            return ok(obj("msg", GSON.toJson(out)));
        });
        m.put("engine/searchRank", r -> {
            List<Map.Entry<String, Integer>> list = new ArrayList<>(s.searches.entrySet());
            list.sort((a, b) -> b.getValue() - a.getValue());
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : list.subList(0, Math.min(10, list.size()))) {
                rows.add(obj("content", e.getKey(), "count", e.getValue()));
            }
            return page(rows, r);
        });
    }

    // ---- task/, game/, im/, configuration/, article/, app/, robot/

    private static final Pattern WORD = Pattern.compile("\\p{IsHan}+|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+");

    /** Words of a message: Latin words as they are, Chinese runs as their two-character pieces. */
    static List<String> words(String msg) {
        List<String> out = new ArrayList<>();
        Matcher mt = WORD.matcher(String.valueOf(msg).toLowerCase());
        while (mt.find()) {
            String w = mt.group();
            if (w.codePointAt(0) > 0x2e80) {
                for (int i = 0; i + 2 <= w.length(); i++) out.add(w.substring(i, i + 2));
            } else if (w.length() >= 2) {
                out.add(w);
            }
        }
        return out;
    }

    private static void misc(Map<String, Route> m, Store s) {
        m.put("task/taskList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.tasks) {
                JsonObject o = t.deepCopy();
                for (JsonElement e : o.getAsJsonArray("rows")) {
                    JsonObject row = e.getAsJsonObject();
                    int done = s.doneCount(r.uid, row.get("type").getAsString());
                    row.addProperty("taskDoneCount", done);
                    row.addProperty("taskStatus", done >= row.get("taskTotal").getAsInt() ? 1 : 0);
                }
                out.add(o);
            }
            return ok(out);
        });
        m.put("task/experienceDetail", r -> {
            User u = s.users.get(r.uid);
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; i < s.levels.size(); i++) {
                JsonObject l = s.levels.get(i);
                JsonObject o = l.deepCopy();
                o.addProperty("id", i + 1);
                o.addProperty("userId", u.userId);
                o.addProperty("userExper", u.exper);
                o.addProperty("userStarcoin", u.starcoins);
                o.add("nextExper", i + 1 < s.levels.size() ? s.levels.get(i + 1).get("levelExper") : null);
                o.addProperty("nowLevel", s.level(u) == l.get("userLevel").getAsInt());
                rows.add(o);
            }
            return ok(arr(rows));
        });
        m.put("task/update", r -> {
            String type = r.s("sourceType");
            if (type == null || s.taskRow(type) == null) return fail(500, "任务不存在");
            if (type.equals("01")) {
                // An invite credits the inviter of the link, once per invited user.
                int inviter = r.i("userId", 0);
                if (inviter == r.uid || !s.users.containsKey(inviter)) return fail(500, "邀请无效");
                return ok(!s.invited.add(r.uid) || s.doTask(inviter, type));
            }
            return ok(s.doTask(r.uid, type));
        });
        m.put("task/experienceList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Xp x : s.xps) {
                if (x.userId == r.uid) {
                    rows.add(0, obj("content", x.content, "createTime", x.createTime, "experience", x.experience, "score", x.score));
                }
            }
            return page(rows, r);
        });
        m.put("game/getGamesList", r -> ok(arr(s.games)));
        m.put("im/uploadIMImage", r -> r.files("file").isEmpty() ? fail(500, "请选择图片") : ok(save(s, r.files("file").get(0))));
        m.put("im/getImList", r -> {
            // The last `size` chat lines between the two users, oldest first.
            String a = r.s("toUser"), b = r.s("fromUser");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : s.chatLog) {
                String from = x.get("fromUser").getAsString(), to = x.get("toUser").getAsString();
                if (!x.has("groupId") && ((from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a)))) rows.add(x);
            }
            int size = r.i("size", 20);
            return ok(arr(rows.subList(Math.max(0, rows.size() - size), rows.size())));
        });
        m.put("configuration/global", r -> ok(s.config));
        m.put("configuration/selectBanner", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : s.banners) if (b.get("bannerSort").getAsString().equals(r.s("bannerSort"))) rows.add(b);
            return page(rows, r);
        });
        m.put("article/list", r -> {
            List<JsonObject> rows = new ArrayList<>(s.articles);
            rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            return page(rows, r);
        });
        m.put("article/read", r -> {
            JsonObject a = Store.find(s.articles, "articleId", r.i("articleId", 0));
            if (a == null) return fail(500, "文章不存在");
            a.addProperty("readCounts", a.get("readCounts").getAsInt() + 1);
            s.doTask(r.uid, "07");
            return ok(null);
        });
        m.put("app/version", r -> ok(s.version));
        m.put("robot/get", r -> {
            // The articles sharing most words with the message come first.
            List<String> words = words(r.s("msg"));
            List<JsonObject> hits = new ArrayList<>();
            List<Integer> scores = new ArrayList<>();
            for (JsonObject a : s.articles) {
                String text = (a.get("title").getAsString() + " " + a.get("articleDesc").getAsString()).toLowerCase();
                int n = 0;
                for (String w : words) if (text.contains(w)) n++;
                if (n == 0) continue;
                int at = 0;
                while (at < scores.size() && scores.get(at) >= n) at++;
                JsonObject o = a.deepCopy();
                o.remove("articleId");
                hits.add(at, o);
                scores.add(at, n);
            }
            String result = hits.isEmpty() ? "没有找到和“" + r.s("msg") + "”相关的文章，换个说法试试吧"
                    : "为你找到" + hits.size() + "篇相关文章：";
            return obj("code", 0, "msg", "查询成功", "result", result, "rows", arr(hits), "total", hits.size());
        });
    }
}
