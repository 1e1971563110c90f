package owntest;

import java.util.List;
import java.util.Map;

import owngame.CompletionRequests;
import network.BaseRequest;

/** COMPLETE_OWN_TEST: sends the answers of the document's finished game. */
public final class CompleteOwnTestRequest extends BaseRequest {
    public CompleteOwnTestRequest(Long documentId, List answers, long gameId, Map<String, Integer> counters) {
        CompletionRequests.fill(this, "COMPLETE_OWN_TEST", documentId, answers, gameId, counters);
    }
}
