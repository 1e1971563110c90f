package app.questions;

import app.model.Question;

import java.util.ArrayList;
import java.util.HashMap;

import network.ServerResponse;

/** The questions of data.questions, the game they belong to (data.game_id) and data.counters. */
public class QuestionsResponse extends ServerResponse {
    public ArrayList<Question> questions;
    public long gameId;
    public HashMap<String, Integer> counters;
}
