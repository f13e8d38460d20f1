package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.util.ArrayList;

/** Feedback of the backend stand-in: a user's texts are kept in Store.suggestions. */
final class FeedbackApi {

    FeedbackApi(ApiServer api) {
        api.route("POST", "/mine/suggest/{uid}", r -> {
            Store.User u = r.writer();
            String content = r.str("content") == null ? "" : r.str("content").trim();
            if (content.isEmpty()) throw new ApiError("反馈内容不能为空");
            if (content.length() > 200) throw new ApiError("反馈内容不能超过200字");
            api.store.suggestions.computeIfAbsent(u.id, k -> new ArrayList<>()).add(content);
            return obj();
        });
    }
}
