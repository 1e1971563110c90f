package app.response;

import app.model.ChatMessage;

import java.util.ArrayList;

import network.ServerResponse;

/** The CHAT_MESSAGES answer: one page of a room's messages. */
public class ChatMessagesResponse extends ServerResponse {
    public ArrayList<ChatMessage> messages;
}
