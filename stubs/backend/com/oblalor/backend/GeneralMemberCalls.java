package com.oblalor.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the member center's calls on the general app's posts (part of BackendServer, which
 * routes them here): deleting and refreshing (RefreshPost: back to the top of its lists) one of
 * the caller's posts, a user's posts for GetUserPostList and the posts published with a phone
 * (GetPostsByPhone), computed from GeneralApp's posts.
 */
final class GeneralMemberCalls {
    private final BackendServer server;

    GeneralMemberCalls(BackendServer server) {
        this.server = server;
    }

    /** The caller's live post named by puid or postId, or null. */
    private GeneralApp.Post own(BackendServer.Account a, BackendServer.Req r) {
        for (GeneralApp.Post p : server.general.posts.values()) {
            if (a != null && p.owner.equals(a.loginId) && !p.deleted
                    && (p.puid.equals(r.p("puid")) || p.puid.equals(r.p("postId")))) {
                return p;
            }
        }
        return null;
    }

    /** DeletePost on one of the caller's general posts: true when it was deleted. */
    boolean delete(BackendServer.Account a, BackendServer.Req r) {
        GeneralApp.Post p = own(a, r);
        if (p != null) {
            p.deleted = true;
        }
        return p != null;
    }

    /**
     * RefreshPost: the post goes to the top of its category's lists with a new post time. Read as
     * {status, errDetail} by the post's page and as {Code, Message, Data: the post id} by the list.
     */
    BackendServer.Reply refresh(BackendServer.Req r) throws JSONException {
        GeneralApp.Post p = own(server.who(r), r);
        if (p == null) {
            return new BackendServer.Reply(200, new JSONObject().put("status", 1).put("errDetail", "帖子不存在或已删除")
                    .put("Code", 1).put("Message", "帖子不存在或已删除"));
        }
        p.postAt = System.currentTimeMillis() / 1000;
        Map<String, GeneralApp.Post> rest = new LinkedHashMap<String, GeneralApp.Post>(server.general.posts);
        rest.remove(p.puid);
        server.general.posts.clear();
        server.general.posts.put(p.puid, p);
        server.general.posts.putAll(rest);
        return new BackendServer.Reply(200, new JSONObject().put("status", 0).put("errDetail", "刷新成功")
                .put("Code", 0).put("Message", "刷新成功").put("Data", p.puid));
    }

    /** GetUserPostList's general part: the user's live posts of the category (-1 any), as list posts. */
    JSONArray userPosts(BackendServer.Account a, int category, String base) throws JSONException {
        JSONArray out = new JSONArray();
        for (GeneralApp.Post p : server.general.posts.values()) {
            if (a != null && p.owner.equals(a.loginId) && !p.deleted && (category == -1 || p.category == category)) {
                out.put(server.general.json(p, base));
            }
        }
        return out;
    }

    /** GetPostsByPhone: {"total":n,"posts":[...]}, the live posts whose phone (the form's, else the owner's) is the one sent. */
    BackendServer.Reply byPhone(BackendServer.Req r) throws JSONException {
        String phone = String.valueOf(r.p("phone"));
        int page = Math.max(1, r.i("pageIndex", 1));
        int size = Math.max(1, r.i("pageSize", 20));
        List<GeneralApp.Post> found = new ArrayList<GeneralApp.Post>();
        for (GeneralApp.Post p : server.general.posts.values()) {
            BackendServer.Account owner = server.accounts.get(p.owner);
            if (!p.deleted && phone.equals(p.phone != null ? p.phone : owner != null ? owner.phone : null)) {
                found.add(p);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            out.put(server.general.memberRow(found.get(i)));
        }
        return new BackendServer.Reply(200, new JSONObject().put("total", found.size()).put("posts", out));
    }
}
