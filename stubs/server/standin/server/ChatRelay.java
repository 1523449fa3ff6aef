// Stand-in for the app's chat (IM) server, which can't be had: a TCP relay for the MobileIMSDK client stand-in.
//
// Protocol: one JSON object per line (UTF-8) each way. User ids travel as strings.
//   client: {"type":"login","token":T}
//   server: {"type":"login","code":0,"userId":"N"}  or code 1 (unknown token), after which the link closes.
//           A second login of the same user sends {"type":"kickout","code":1,"reason":"..."} to the older link and closes it.
//           Lines that waited for this user (sent while no link was open) follow the login reply.
//   client: {"type":"msg","to":"N","typeu":U,"content":C,"fp":F}                 private message
//           {"type":"msg","to":"G","groupId":"G","typeu":U,"content":C,"fp":F}  group chat (circle group G)
//   server to the recipients: {"type":"msg","from":"me","to":..,"typeu":U,"content":C,"fp":F[,"groupId":"G"]}
//           private: every link of user N; group: every link of the group's other members.
//   server to the sender: {"type":"received","fp":F,"to":..} once stored and relayed (QoS receipt),
//           {"type":"blacked","fp":F,"to":"N"} when N has blocked the sender (user/addBlacklist); nothing is relayed,
//           {"type":"error","fp":F,"code":C,"msg":M} when not logged in, the user is unknown or the sender is no member.
//   client: {"type":"ping"} -> {"type":"pong"};  {"type":"logout"} closes the link.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ChatRelay {
    private final Store store;
    private final ServerSocket server;
    private final List<Link> links = new ArrayList<>();
    private final Map<Integer, List<String>> waiting = new HashMap<>();

    private final class Link {
        final Socket socket;
        int uid;

        Link(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(JsonObject o) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((o + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    ChatRelay(Store store, int port) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        daemon(this::accept);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-chat");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Link link = new Link(server.accept());
                synchronized (store) {
                    links.add(link);
                }
                daemon(() -> read(link));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Link link) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(link.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank()) continue;
                JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                String type = o.has("type") ? o.get("type").getAsString() : "";
                if (type.equals("logout")) break;
                synchronized (store) {
                    handle(link, type, o);
                }
                if (link.socket.isClosed()) break;
            }
        } catch (Exception ignored) {
        } finally {
            link.close();
            synchronized (store) {
                links.remove(link);
            }
        }
    }

    private void handle(Link link, String type, JsonObject o) {
        String fp = o.has("fp") ? o.get("fp").getAsString() : null;
        if (type.equals("ping")) {
            link.send(Store.obj("type", "pong"));
        } else if (type.equals("login")) {
            Integer uid = store.tokens.get(o.has("token") ? o.get("token").getAsString() : "");
            if (uid == null) {
                link.send(Store.obj("type", "login", "code", 1));
                link.close();
                return;
            }
            for (Link other : new ArrayList<>(links)) {
                if (other != link && other.uid == uid) {
                    other.send(Store.obj("type", "kickout", "code", 1, "reason", "账号在其他地方登录"));
                    other.close();
                    links.remove(other);
                }
            }
            link.uid = uid;
            link.send(Store.obj("type", "login", "code", 0, "userId", String.valueOf(uid)));
            List<String> lines = waiting.remove(uid);
            if (lines != null) {
                for (String line : lines) link.send(JsonParser.parseString(line).getAsJsonObject());
            }
        } else if (type.equals("msg")) {
            message(link, o, fp);
        } else {
            link.send(Store.obj("type", "error", "fp", fp, "code", 2, "msg", "unknown type"));
        }
    }

    private void message(Link link, JsonObject o, String fp) {
        if (link.uid == 0) {
            link.send(Store.obj("type", "error", "fp", fp, "code", 3, "msg", "not logged in"));
            return;
        }
        String to = o.has("to") ? o.get("to").getAsString() : "";
        List<Integer> targets = new ArrayList<>();
        JsonObject out = Store.obj("type", "msg", "from", String.valueOf(link.uid), "to", to,
                "typeu", o.has("typeu") ? o.get("typeu").getAsInt() : 0,
                "content", o.has("content") ? o.get("content").getAsString() : "", "fp", fp);
        if (o.has("groupId") && !o.get("groupId").isJsonNull()) {
            String groupId = o.get("groupId").getAsString();
            Store.Group g = groupId.matches("\\d+") ? store.groups.get(Integer.parseInt(groupId)) : null;
            if (g == null || !g.members.contains(link.uid)) {
                link.send(Store.obj("type", "error", "fp", fp, "code", 4, "msg", "not a member of the group"));
                return;
            }
            out.addProperty("groupId", groupId);
            for (int m : g.members) if (m != link.uid) targets.add(m);
        } else {
            int uid = to.matches("\\d+") ? Integer.parseInt(to) : 0;
            if (!store.users.containsKey(uid)) {
                link.send(Store.obj("type", "error", "fp", fp, "code", 5, "msg", "unknown user"));
                return;
            }
            if (store.blocks(uid, link.uid)) {
                link.send(Store.obj("type", "blacked", "fp", fp, "to", to));
                return;
            }
            targets.add(uid);
        }
        JsonObject log = Store.obj("fp", fp, "fromUser", String.valueOf(link.uid), "toUser", to, "typeu", out.get("typeu"),
                "content", out.get("content"), "createTime", Store.now());
        if (out.has("groupId")) log.add("groupId", out.get("groupId"));
        store.chatLog.add(log);
        for (int uid : targets) {
            boolean sent = false;
            for (Link l : links) {
                if (l.uid == uid) {
                    l.send(out);
                    sent = true;
                }
            }
            if (!sent) waiting.computeIfAbsent(uid, k -> new ArrayList<>()).add(out.toString());
        }
        link.send(Store.obj("type", "received", "fp", fp, "to", to));
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (store) {
            for (Link l : links) l.close();
            links.clear();
        }
    }
}
