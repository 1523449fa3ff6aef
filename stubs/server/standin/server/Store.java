// Stand-in for the app's backend, which can't be had: the in-memory store and the JSON views of its rows.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps all server state in memory, seeded in the constructor from the reference-data.json
 * resource with each "{base}" replaced by the base address, plus the resource files it lists and
 * course sessions dated yesterday through six days ahead. Session, new-user and message ids come
 * from one counter whose first value is 1001. The view methods build JSON rows, recounting likes,
 * comments, fans and levels by scanning the maps on each call, and add the author and the viewer's
 * follow and like flags. Removals cascade to replies, comments and answers, and doTask pays a
 * task's coins and experience until its total is reached.
 */
final class Store {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    private int seq = 1000;
    private final Random random = new Random();

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Set<Integer>> following = new HashMap<>();
    final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final Map<Integer, Content> contents = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Session> sessions = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Xp> xps = new ArrayList<>();
    /** Users whose invite (task 01) has credited their inviter. */
    final Set<Integer> invited = new HashSet<>();
    final List<JsonObject> chatLog = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    final JsonObject config;
    final JsonObject version;
    final List<String> hotCities = new ArrayList<>();
    final List<JsonObject> ins;
    final List<JsonObject> teachers;
    final List<JsonObject> courses;
    final List<JsonObject> articles;
    final List<JsonObject> banners;
    final List<JsonObject> games;
    final List<JsonObject> groupTypes;
    final List<JsonObject> tasks;
    final List<JsonObject> levels;

    static final class User {
        int userId, roleId, exper, starcoins;
        String phonenumber, userName, avatar = "", backdrop = "", sex = "0", remark = "", roleName = "",
                authType = "00", authName = "", region = "", createTime;
    }

    static final class Video {
        int videoId, userId, videoSeconds, playCounts, shareCounts, status = 1;
        String videoPath, coverPath, videoDesc, createTime;
        final Set<Integer> likes = new HashSet<>();
        final Set<Integer> played = new HashSet<>();
    }

    /** A question (kind 0), an answer (1) or a circle post (2): one id space, so circle calls reach all three. */
    static final class Content {
        int id, kind, userId, questionId, read;
        String text, createTime;
        final List<Integer> groupIds = new ArrayList<>();
        JsonArray images = new JsonArray();
        final Set<Integer> likes = new HashSet<>();
    }

    /** A comment under a video ('v'), a content ('c') or an institution ('i'). */
    static final class Comment {
        int id, kind, target, parentId, userId, insScore, syncFlag;
        String content, createTime;
        final Set<Integer> likes = new HashSet<>();
    }

    static final class Group {
        JsonObject row;
        final Set<Integer> members = new LinkedHashSet<>();
    }

    static final class Session {
        int enrollId, courseId, insId, seats;
        String date, startTime, endTime, teacherName;
        final Set<Integer> users = new LinkedHashSet<>();
    }

    static final class Msg {
        String msgId, msgType, moduleType, resourceId, sourceId, sourceName, sourceAvatar, comment, content,
                isRead = "0", createTime, status = "1";
        int to, from;
    }

    static final class Xp {
        int userId, experience, score;
        String type, content, createTime;
    }

    Store(String base) {
        this.base = base;
        JsonObject ref;
        try (InputStream in = Store.class.getResourceAsStream("reference-data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            ref = JsonParser.parseString(text).getAsJsonObject();
            // the reference videos' cover and video file, served under files/
            for (JsonElement f : ref.getAsJsonArray("files")) {
                try (InputStream file = Store.class.getResourceAsStream(f.getAsString())) {
                    files.put(f.getAsString(), file.readAllBytes());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reference-data.json", e);
        }
        config = ref.getAsJsonObject("config");
        version = ref.getAsJsonObject("version");
        ref.getAsJsonArray("hotCities").forEach(c -> hotCities.add(c.getAsString()));
        ins = rows(ref, "ins");
        teachers = rows(ref, "teachers");
        courses = rows(ref, "courses");
        articles = rows(ref, "articles");
        banners = rows(ref, "banners");
        games = rows(ref, "games");
        groupTypes = rows(ref, "groupTypes");
        tasks = rows(ref, "tasks");
        levels = rows(ref, "levels");
        for (JsonObject row : rows(ref, "groups")) {
            Group g = new Group();
            g.row = row;
            groups.put(row.get("groupId").getAsInt(), g);
        }
        for (JsonObject row : rows(ref, "users")) {
            User u = GSON.fromJson(row, User.class);
            users.put(u.userId, u);
        }
        for (JsonObject row : rows(ref, "videos")) {
            Video v = GSON.fromJson(row, Video.class);
            videos.put(v.videoId, v);
        }
        // Dated sessions from each course's templates: yesterday's (already over) and the next 7 days'.
        for (int d = -1; d < 7; d++) {
            String date = LocalDate.now().plusDays(d).toString();
            for (JsonObject c : courses) {
                for (JsonElement t : c.getAsJsonArray("sessions")) {
                    JsonObject o = t.getAsJsonObject();
                    Session s = new Session();
                    s.enrollId = nextId();
                    s.courseId = c.get("courseId").getAsInt();
                    s.insId = c.get("insId").getAsInt();
                    s.seats = o.get("seats").getAsInt();
                    s.date = date;
                    s.startTime = o.get("startTime").getAsString();
                    s.endTime = o.get("endTime").getAsString();
                    s.teacherName = o.get("teacherName").getAsString();
                    sessions.put(s.enrollId, s);
                }
            }
        }
    }

    private static List<JsonObject> rows(JsonObject ref, String key) {
        List<JsonObject> list = new ArrayList<>();
        ref.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    int nextId() {
        return ++seq;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Builds a JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject find(List<JsonObject> rows, String key, int id) {
        for (JsonObject o : rows) {
            if (o.get(key).getAsInt() == id) return o;
        }
        return null;
    }

    // ---- users and sign-in

    String smsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Null when the code is wrong; a new number makes a new user. */
    JsonObject login(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return null;
        smsCodes.remove(phone);
        User u = null;
        for (User x : users.values()) {
            if (x.phonenumber.equals(phone)) u = x;
        }
        if (u == null) {
            u = new User();
            u.userId = nextId();
            u.phonenumber = phone;
            u.userName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            u.createTime = now();
            users.put(u.userId, u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return obj("token", token, "userId", u.userId, "user", userView(u, u.userId));
    }

    Set<Integer> set(Map<Integer, Set<Integer>> m, int k) {
        return m.computeIfAbsent(k, x -> new LinkedHashSet<>());
    }

    boolean follows(int a, int b) {
        return set(following, a).contains(b);
    }

    List<Integer> fans(int u) {
        List<Integer> list = new ArrayList<>();
        following.forEach((k, v) -> {
            if (v.contains(u)) list.add(k);
        });
        return list;
    }

    boolean blocks(int a, int b) {
        return set(blocked, a).contains(b);
    }

    int level(User u) {
        int level = -1;
        for (JsonObject l : levels) {
            if (u.exper >= l.get("levelExper").getAsInt()) level = l.get("userLevel").getAsInt();
        }
        return level;
    }

    /** Likes received on the user's videos and contents. */
    int likesOf(int uid) {
        int n = 0;
        for (Video v : videos.values()) if (v.userId == uid) n += v.likes.size();
        for (Content c : contents.values()) if (c.userId == uid) n += c.likes.size();
        return n;
    }

    JsonObject userView(User u, int me) {
        return obj("userId", u.userId, "userName", u.userName, "avatar", u.avatar, "backdrop", u.backdrop,
                "sex", u.sex, "remark", u.remark, "roleId", u.roleId, "roleName", u.roleName, "userLevel", level(u),
                "authType", u.authType, "authName", u.authName, "likes", likesOf(u.userId),
                "follows", set(following, u.userId).size(), "fans", fans(u.userId).size(), "starcoins", u.starcoins,
                "followed", follows(me, u.userId), "region", u.region, "createTime", u.createTime);
    }

    /** Short user row: FollowBean, ShareBean, search.UserBean, CircleGroupUser. */
    JsonObject userRow(User u, int me) {
        return obj("userId", u.userId, "userName", u.userName, "avatar", u.avatar, "remark", u.remark, "sex", u.sex,
                "roleName", u.roleName, "authType", u.authType, "authName", u.authName, "followed", follows(me, u.userId));
    }

    /** Adds the author's name, avatar and badge and whether the viewer follows them. */
    JsonObject author(JsonObject o, int uid, int me) {
        User u = users.get(uid);
        o.addProperty("userId", uid);
        o.addProperty("userName", u != null ? u.userName : "");
        o.addProperty("avatar", u != null ? u.avatar : "");
        o.addProperty("authType", u != null ? u.authType : "00");
        o.addProperty("followed", follows(me, uid));
        return o;
    }

    // ---- videos

    int commentCount(int kind, int target) {
        int n = 0;
        for (Comment c : comments.values()) if (c.kind == kind && c.target == target) n++;
        return n;
    }

    JsonObject videoView(Video v, int me) {
        JsonObject o = obj("videoId", v.videoId, "videoPath", v.videoPath, "coverPath", v.coverPath,
                "videoDesc", v.videoDesc, "videoSeconds", v.videoSeconds, "likeCounts", v.likes.size(),
                "commentCounts", commentCount('v', v.videoId), "shareCounts", v.shareCounts,
                "playCounts", v.playCounts, "liked", v.likes.contains(me), "status", v.status,
                "createTime", v.createTime);
        return author(o, v.userId, me);
    }

    // ---- comments

    int children(int id) {
        int n = 0;
        for (Comment c : comments.values()) if (c.parentId == id) n++;
        return n;
    }

    JsonObject commentView(Comment c, int me) {
        JsonObject o = obj("commentId", c.id, "parentId", c.parentId, "content", c.content, "createTime", c.createTime,
                "likes", c.likes.size(), "liked", c.likes.contains(me), "childrenNum", children(c.id));
        if (c.kind == 'v') o.addProperty("videoId", c.target);
        if (c.kind == 'i') {
            o.addProperty("insId", c.target);
            o.addProperty("insScore", c.insScore);
        }
        if (c.kind == 'c') {
            Content t = contents.get(c.target);
            o.addProperty("contentId", c.target);
            o.addProperty("likeCounts", c.likes.size());
            if (t != null && t.kind == 1) o.addProperty("answerId", c.target);
        }
        return author(o, c.userId, me);
    }

    /** Comments under a target and parent, ordered by likes or newest first. */
    List<JsonObject> commentRows(int kind, int target, int parentId, String orderBy, int me) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.kind == kind && c.target == target && c.parentId == parentId) list.add(0, c);
        }
        if ("likes".equals(orderBy)) list.sort((a, b) -> b.likes.size() - a.likes.size());
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : list) rows.add(commentView(c, me));
        return rows;
    }

    /** Removes a comment with its replies. */
    void removeComment(int id) {
        comments.remove(id);
        for (Comment c : new ArrayList<>(comments.values())) {
            if (c.parentId == id && comments.containsKey(c.id)) removeComment(c.id);
        }
    }

    // ---- circle posts, questions and answers

    String groupName(int groupId) {
        Group g = groups.get(groupId);
        return g != null ? g.row.get("groupName").getAsString() : null;
    }

    JsonObject postView(Content c, int me, int commentRows) {
        int groupId = c.groupIds.isEmpty() ? 0 : c.groupIds.get(0);
        User u = users.get(c.userId);
        JsonObject o = obj("contentId", c.id, "content", c.text, "roleName", u != null ? u.roleName : "",
                "groupId", groupId, "groupName", groupName(groupId), "createTime", c.createTime, "images", c.images,
                "likeCounts", c.likes.size(), "liked", c.likes.contains(me), "commentCounts", commentCount('c', c.id));
        List<JsonObject> list = commentRows('c', c.id, 0, "createTime", me);
        o.add("commentList", GSON.toJsonTree(list.subList(0, Math.min(commentRows, list.size()))));
        return author(o, c.userId, me);
    }

    JsonObject questionView(Content q, int me) {
        JsonObject o = obj("questionId", q.id, "question", q.text, "createTime", q.createTime, "images", q.images,
                "read", q.read, "likeCounts", q.likes.size(), "liked", q.likes.contains(me));
        return author(o, q.userId, me);
    }

    JsonObject answerView(Content a, int me) {
        Content q = contents.get(a.questionId);
        JsonObject o = obj("answerId", a.id, "questionId", a.questionId, "question", q != null ? q.text : null,
                "answer", a.text, "createTime", a.createTime, "images", a.images, "likes", a.likes.size(),
                "liked", a.likes.contains(me), "commentCounts", commentCount('c', a.id));
        return author(o, a.userId, me);
    }

    List<Content> answersOf(int questionId) {
        List<Content> list = new ArrayList<>();
        for (Content c : contents.values()) if (c.kind == 1 && c.questionId == questionId) list.add(c);
        list.sort((a, b) -> b.likes.size() != a.likes.size() ? b.likes.size() - a.likes.size() : a.id - b.id);
        return list;
    }

    /** AnswerBean: a question with its most liked answer and the answer count. */
    JsonObject faqRow(Content q) {
        List<Content> answers = answersOf(q.id);
        Content top = answers.isEmpty() ? null : answers.get(0);
        User u = users.get(top != null ? top.userId : q.userId);
        return obj("questionId", q.id, "question", q.text, "answer", top != null ? top.text : null,
                "userName", u != null ? u.userName : "", "count", answers.size());
    }

    /** Removes a content with its comments, and a question with its answers. */
    void removeContent(int id) {
        Content c = contents.remove(id);
        if (c == null) return;
        for (Comment x : new ArrayList<>(comments.values())) {
            if (x.kind == 'c' && x.target == id) comments.remove(x.id);
        }
        if (c.kind == 0) {
            for (Content a : answersOf(id)) removeContent(a.id);
        }
    }

    // ---- groups

    /** Reference groups have no owner until someone joins: the earliest member still in is the owner. */
    static int owner(Group g) {
        return g.members.isEmpty() ? 0 : g.members.iterator().next();
    }

    JsonObject groupView(Group g, int me) {
        JsonObject o = g.row.deepCopy();
        o.remove("authPwd");
        o.addProperty("ownerId", owner(g));
        o.addProperty("groupCount", g.members.size());
        o.addProperty("joinFlag", g.members.contains(me));
        return o;
    }

    // ---- institutions

    static String city(String name) {
        return name == null ? "" : name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** An InsBean row with its distance in km from (lat, lon), when a position is known. */
    JsonObject insView(JsonObject ins, double lat, double lon) {
        JsonObject o = ins.deepCopy();
        if (lat != 0 || lon != 0) o.addProperty("distance", String.format("%.1f", km(ins, lat, lon)));
        return o;
    }

    static double km(JsonObject ins, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(ins.get("latitude").getAsDouble());
        double dla = la2 - la1, dlo = Math.toRadians(ins.get("longitude").getAsDouble() - lon);
        double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 12742 * Math.asin(Math.sqrt(h));
    }

    // ---- system messages

    /** Leaves a system message for user `to` about something `from` did; none for one's own acts. */
    void notify(int to, int from, String msgType, Object resourceId, String comment, String content) {
        if (to == from || !users.containsKey(to)) return;
        User u = users.get(from);
        Msg m = new Msg();
        m.msgId = String.valueOf(nextId());
        m.msgType = msgType;
        m.moduleType = msgType.substring(0, 2);
        m.resourceId = resourceId == null ? null : String.valueOf(resourceId);
        m.sourceId = String.valueOf(from);
        m.sourceName = u != null ? u.userName : "";
        m.sourceAvatar = u != null ? u.avatar : "";
        m.comment = comment;
        m.content = content;
        m.createTime = now();
        m.to = to;
        m.from = from;
        msgs.add(m);
    }

    JsonObject msgView(Msg m) {
        User u = users.get(m.from);
        return obj("msgId", m.msgId, "msgType", m.msgType, "moduleType", m.moduleType, "sourceId", m.sourceId,
                "sourceName", m.sourceName, "sourceAvatar", m.sourceAvatar, "resourceId", m.resourceId,
                "comment", m.comment, "content", m.content, "isRead", m.isRead, "createTime", m.createTime,
                "status", m.status, "userId", m.from, "authType", u != null ? u.authType : "00");
    }

    boolean hasUnread(int uid) {
        for (Msg m : msgs) if (m.to == uid && "0".equals(m.isRead)) return true;
        return false;
    }

    // ---- tasks and experience

    JsonObject taskRow(String type) {
        for (JsonObject t : tasks) {
            for (JsonElement r : t.getAsJsonArray("rows")) {
                if (r.getAsJsonObject().get("type").getAsString().equals(type)) return r.getAsJsonObject();
            }
        }
        return null;
    }

    boolean daily(String type) {
        for (JsonObject t : tasks) {
            for (JsonElement r : t.getAsJsonArray("rows")) {
                if (r.getAsJsonObject().get("type").getAsString().equals(type)) return t.get("daily").getAsBoolean();
            }
        }
        return false;
    }

    /** Times the user did the task: today for daily tasks, ever for the others. */
    int doneCount(int uid, String type) {
        String today = LocalDate.now().toString();
        boolean daily = daily(type);
        int n = 0;
        for (Xp x : xps) {
            if (x.userId == uid && x.type.equals(type) && (!daily || x.createTime.startsWith(today))) n++;
        }
        return n;
    }

    /** Counts one more of the task while under its total and pays its coins and experience; true when it is now complete. */
    boolean doTask(int uid, String type) {
        JsonObject row = taskRow(type);
        User u = users.get(uid);
        if (row == null || u == null) return false;
        int total = row.get("taskTotal").getAsInt();
        int done = doneCount(uid, type);
        if (done < total) {
            Xp x = new Xp();
            x.userId = uid;
            x.type = type;
            x.content = row.get("content").getAsString();
            x.experience = row.get("experience").getAsInt();
            x.score = row.get("socre").getAsInt();
            x.createTime = now();
            xps.add(x);
            u.exper += x.experience;
            u.starcoins += x.score;
            done++;
        }
        return done >= total;
    }
}
