/*
 * Lets the user suggest a question for the category whose id arrives in CATEGORY_ID. onCreate
 * labels four answer inputs and wires the send button to send. send packs the inputs into a
 * Question and posts it with a progress dialog. onResponse handles only the SEND_QUESTION answer:
 * it closes the screen with result 7812 on success or shows the server's message. onRequestError
 * shows the request error's text, or a generic one.
 */
package com.zenmeren.pelriren.pelriren;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bizfit.geppsac.R;

import app.assets.ui.LocalizedStrings;
import app.assets.ui.SessionManager;
import app.base.BaseActivity;
import app.model.Question;
import app.subscriptions.Unsubscriber;
import app.util.StringUtils;
import network.ServerResponse;
import pelriren.api.QuizRequest;
import pelriren.api.SearchResponseParser;

/**
 * A category's detail for suggesting a question (the category pickers' 6688 mode): the question's
 * text, its correct answer and up to three wrong ones, sent as SEND_QUESTION. The suggestion then
 * waits to be rated; once the server has it the screen closes with 7812, which closes the pickers
 * too.
 */
public class CategoryDetailActivity extends BaseActivity {
    public long categoryId;
    public EditText questionInput;
    public EditText[] answerInputs;
    public Button sendButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_category_detail;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Long.MIN_VALUE marks a missing extra, and the screen then closes with an error. The
        // return keeps the views unbound, so send can never run without a category.
        categoryId = intent.getLongExtra("CATEGORY_ID", Long.MIN_VALUE);
        if (categoryId == Long.MIN_VALUE) {
            showMessageAndFinish(this, LocalizedStrings.getLocalizedString(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }
        setActionBarTitle(intent.getStringExtra("CATEGORY_NAME"));
        // The color is applied only when the extra exists, so a missing one does not paint the bar
        // with the default 0.
        if (intent.hasExtra("CATEGORY_COLOR")) setActionBarColor(intent.getIntExtra("CATEGORY_COLOR", 0));
        questionInput = findViewById(R.id.et_category_detail_question);
        questionInput.setHint(LocalizedStrings.getLocalizedString(R.string.TR_SUGERIR_PREGUNTA));
        // The order of this array decides which column each input fills in send. Index 0 is the
        // correct answer.
        answerInputs = new EditText[] { findViewById(R.id.et_category_detail_answer1), findViewById(R.id.et_category_detail_answer2),
                findViewById(R.id.et_category_detail_answer3), findViewById(R.id.et_category_detail_answer4) };
        for (EditText answer : answerInputs) {
            answer.setHint(LocalizedStrings.getLocalizedString(R.string.TR_ESCRIBE_LA_RESPUESTA));
        }
        sendButton = findViewById(R.id.btn_category_detail_send);
        sendButton.setText(LocalizedStrings.getLocalizedString(R.string.TR_ENVIAR));
        sendButton.setOnClickListener(v -> send());
    }

    /** Sends the question as written: the first answer is the correct one. */
    public final void send() {
        Question question = new Question();
        // Each text is trimmed before sending. Empty inputs are sent as empty strings, as the
        // screen does no check of its own.
        question.values.put(question.columns.title, questionInput.getText().toString().trim());
        question.values.put(question.columns.correctAnswer, answerInputs[0].getText().toString().trim());
        question.values.put(question.columns.answer2, answerInputs[1].getText().toString().trim());
        question.values.put(question.columns.answer3, answerInputs[2].getText().toString().trim());
        question.values.put(question.columns.answer4, answerInputs[3].getText().toString().trim());
        showProgress(null, LocalizedStrings.getLocalizedString(R.string.TR_ENVIANDO_INFORMACION));
        requestWithConnectionCheck(new QuizRequest(SessionManager.getInstance().getToken(), categoryId, question), new SearchResponseParser(4), this);
    }

    @Override
    public final void onResponse(String tag, final ServerResponse response) throws Exception {
        super.onResponse(tag, response);
        // Answers with any other tag get only the base handling and leave the progress dialog up.
        if (!"SEND_QUESTION".equals(tag)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                if (response.success) {
                    // 7812 tells the opener that the suggestion was accepted by the server, so the
                    // pickers can close too.
                    setResult(7812);
                    finish();
                } else {
                    showMessageDialog(CategoryDetailActivity.this, !StringUtils.isEmpty(response.message) ? response.message
                            : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
                }
            }
        });
    }

    @Override
    public final void onRequestError(Unsubscriber error) {
        super.onRequestError(error);
        // Uses the error's item as its message when it is a non-empty string; a null error or
        // empty text falls back to the generic unexpected error.
        showMessageDialog(this, error != null && !StringUtils.isEmpty((String) error.item) ? (String) error.item
                : LocalizedStrings.getLocalizedString(R.string.TR_ERROR_INESPERADO));
    }
}
