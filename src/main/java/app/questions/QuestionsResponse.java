package app.questions;

import app.model.Question;

import java.util.ArrayList;

import network.ServerResponse;

/** The questions of data.questions. */
public class QuestionsResponse extends ServerResponse {
    public ArrayList<Question> questions;
}
