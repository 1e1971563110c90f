/*
 * Turns a response body into a ChatMessagesResponse: parseBase runs first on the body, and only
 * then is the inherited data object read for its messages array.
 */
package com.zenmeren.pelriren.chat;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.model.ChatMessage;
import app.response.ChatMessagesResponse;
import network.ApiResponseHandler;

/**
 * Reads a CHAT_MESSAGES answer: the "messages" array of data, one ChatMessage each; a bad entry is
 * skipped.
 */
public final class ChatMessagesParser extends ApiResponseHandler {
    @Override
    public Object parse(String body) {
        ChatMessagesResponse response = new ChatMessagesResponse();
        parseBase(body, response);
        // The list is set before data or the array is checked, so a response without messages
        // holds an empty list, not null.
        response.messages = new ArrayList<>();
        JSONArray array = data != null ? data.optJSONArray("messages") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // A failing entry is logged and passed over, so later entries still load in
                    // array order.
                    response.messages.add(new ChatMessage(array.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }
}
