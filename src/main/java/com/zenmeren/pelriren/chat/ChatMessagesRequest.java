package com.zenmeren.pelriren.chat;

import app.assets.ui.SessionManager;
import network.ApiEndpoints;
import network.BaseRequest;

/**
 * One page of a chat room's messages (CHAT_MESSAGES): at most limit messages, starting from the
 * message fromId (0 for the newest page).
 */
public final class ChatMessagesRequest extends BaseRequest {
    public ChatMessagesRequest(long roomId, long fromId, long limit) {
        this.name = "CHAT_MESSAGES";
        this.method = "GET";
        this.url = String.format(ApiEndpoints.CHAT_MESSAGES_URL, SessionManager.getInstance().getWorldToken(), roomId);
        this.cacheable = false;
        this.requiresAuth = true;
        addQueryParam("from_id", Long.toString(fromId));
        addQueryParam("limit", Long.toString(limit));
    }
}
