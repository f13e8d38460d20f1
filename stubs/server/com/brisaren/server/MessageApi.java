package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Message centre of the backend stand-in: the unread flag, the list, deleting
 * one row and clearing all. The rows are Store.messages, which the areas where things happen fill
 * (Store.addMessage: join requests, comments, topic posts).
 */
final class MessageApi {
    private final Store s;

    MessageApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/customer/new/message/{uid}", this::unread);
        api.route("GET", "/customer/mesage/{uid}", this::list);
        api.route("POST", "/customer/mesage/{uid}", this::delete);
        api.route("DELETE", "/customer/mesage/{uid}", this::clear);
    }

    /** IshasMessageBean. */
    private Object unread(Req r) {
        int uid = r.reader().id;
        for (Store.Msg m : s.messages) if (m.to == uid && m.unViewNum > 0) return obj("existMsg", true);
        return obj("existMsg", false);
    }

    /** A page of MsgInfoBean, the newest news first. */
    private Object list(Req r) {
        int uid = r.reader().id;
        List<Object> rows = new ArrayList<>();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            Store.Msg m = s.messages.get(i);
            if (m.to != uid) continue;
            rows.add(obj("id", m.id, "parentId", m.parentId, "type", m.type, "unViewNum", m.unViewNum,
                    "content", m.content, "parentContent", m.parentContent, "imageUrl", r.url(m.image), "names", m.names));
        }
        return ApiServer.page(rows, r.intParam("page", 0), r.intParam("size", 20), "content");
    }

    /** The body is the row (MsgInfoBean) to delete, known by type and id. */
    private Object delete(Req r) {
        int uid = r.writer().id;
        String type = r.str("type");
        int id;
        try {
            id = Integer.parseInt(r.str("id"));
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: id");
        }
        for (Iterator<Store.Msg> it = s.messages.iterator(); it.hasNext(); ) {
            Store.Msg m = it.next();
            if (m.to == uid && m.type.equals(type) && m.id == id) {
                it.remove();
                return null;
            }
        }
        throw new ApiError("消息不存在");
    }

    /** Removes all the user's rows. */
    private Object clear(Req r) {
        int uid = r.writer().id;
        s.messages.removeIf(m -> m.to == uid);
        return null;
    }
}
