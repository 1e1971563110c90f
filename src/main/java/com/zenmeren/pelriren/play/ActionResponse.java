package com.zenmeren.pelriren.play;

import network.ServerResponse;

/**
 * The answer of ASSESSMENT_INFO: the assessment state of the user (0 or 1 opens the assessment,
 * 2 or more means it is done).
 */
public class ActionResponse extends ServerResponse {
    public int value;
}
