/*
 * Runs an image-based survey dialog whose layout and questions depend on the device language. For
 * "zh", q1, q2 and q4 are single-choice radio groups and q3 is six multi-choice check boxes. Any
 * other language gets five radio-group questions, q1 to q5. Choices are collected in a map from
 * question id to FeedbackModel, whose field a holds one letter or, for check boxes, a comma-joined
 * list. Submit is enabled while the map has any entry. show() wipes every selection and the map
 * before displaying, and the submit and close clicks are handed to FeedbackListener without the
 * dialog closing itself.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.bean.FeedbackModel;
import com.tw.belrovio.util.DeviceUtils;
import com.tw.belrovio.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackDialog implements View.OnClickListener {
    /**
     * Keyed by "q1" to "q5". A radio answer holds one letter from "a" to "h", and the check-box
     * answer holds a list such as "a,c". It is emptied on every show() and passed by reference to
     * onSubmit.
     */
    private Map<String, FeedbackModel> answers = new HashMap<>();
    private AlertDialog dialog;
    private final Window window;
    private final WindowManager.LayoutParams layoutParams;
    private final int dialogWidth;
    private Context context;
    private FeedbackListener listener;
    private View submitButton;
    private View closeButton;
    private View q1View;
    private RadioGroup q1Group;
    private View q2View;
    private RadioGroup q2Group;
    private View q3View;
    private RadioGroup q3Group;
    private CheckBox q3Box;
    private View q4View;
    private RadioGroup q4Group;
    private View q5View;
    private RadioGroup q5Group;
    private ScrollView scrollView;
    /**
     * Assigned only by bindChineseQuestions; in the default layout they stay null, which uncheck()
     * tolerates.
     */
    private CheckBox q3OptionA;
    private CheckBox q3OptionB;
    private CheckBox q3OptionC;
    private CheckBox q3OptionD;
    private CheckBox q3OptionE;
    private CheckBox q3OptionF;

    public FeedbackDialog(Context context) {
        this.context = context;
        // Only the exact code "zh" selects the Chinese layout and its question binding; any other
        // value gets the default set.
        boolean isChinese = "zh".equals(DeviceUtils.getLanguage());
        View contentView;
        if (isChinese) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_layout_zh, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_feedback_layout, null);
        }
        // Built once; the window and params captured next are reused by each show().
        this.dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(contentView).create();
        window = dialog.getWindow();
        layoutParams = window.getAttributes();
        // Zh dialog
        // bind
        if (isChinese) {
            bindChineseQuestions(contentView);
        } else {
            bindDefaultQuestions(contentView);

        }
        // Full screen width, fixed at construction.
        dialogWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Binds the Chinese question set. q2 gets eight options, a to h. q3Group and every q5 field
     * stay null here, and the reset helpers skip nulls.
     */
    private void bindChineseQuestions(View contentView) {// bind
        scrollView = (ScrollView) contentView.findViewById(R.id.feedback_scrollView);
        // q1
        q1View = contentView.findViewById(R.id.feedback_q_1);
        q1Group = (RadioGroup) q1View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q1Group, "q1");
        setQuestionImage(q1View, R.id.ic_feedback_q, R.drawable.ic_feedback_q1);
        setOptionBackground(q1View, R.id.ic_feedback_q_a, R.drawable.feedback_q1_a_bg);
        setOptionBackground(q1View, R.id.ic_feedback_q_b, R.drawable.feedback_q1_b_bg);
        setOptionBackground(q1View, R.id.ic_feedback_q_c, R.drawable.feedback_q1_c_bg);
        // q2
        q2View = contentView.findViewById(R.id.feedback_q_2);
        q2Group = (RadioGroup) q2View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q2Group, "q2");
        setQuestionImage(q2View, R.id.ic_feedback_q, R.drawable.ic_feedback_q2);
        setOptionBackground(q2View, R.id.ic_feedback_q_a, R.drawable.feedback_q2_a_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_b, R.drawable.feedback_q2_b_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_c, R.drawable.feedback_q2_c_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_d, R.drawable.feedback_q2_d_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_e, R.drawable.feedback_q2_e_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_f, R.drawable.feedback_q2_f_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_g, R.drawable.feedback_q2_g_bg_zh);
        setOptionBackground(q2View, R.id.ic_feedback_q_h, R.drawable.feedback_q2_h_bg_zh);
        // q3
        q3View = contentView.findViewById(R.id.feedback_q_3);
        bindCheckBoxLabel(q3Box, "q3");
        setQuestionImage(q3View, R.id.ic_feedback_q, R.drawable.ic_feedback_q3);
        // These ids are also used for the radio options of other questions, but they are looked up
        // under q3View, so each one resolves inside the q3 block.
        q3OptionA = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_a);
        q3OptionB = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_b);
        q3OptionC = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_c);
        q3OptionD = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_d);
        q3OptionE = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_e);
        q3OptionF = (CheckBox) q3View.findViewById(R.id.ic_feedback_q_f);
        bindCheckBox(q3OptionA, R.drawable.feedback_q3_a_bg, "q3", "a");
        bindCheckBox(q3OptionB, R.drawable.feedback_q3_b_bg, "q3", "b");
        bindCheckBox(q3OptionC, R.drawable.feedback_q3_c_bg, "q3", "c");
        bindCheckBox(q3OptionD, R.drawable.feedback_q3_d_bg, "q3", "d");
        bindCheckBox(q3OptionE, R.drawable.feedback_q3_e_bg, "q3", "e");
        bindCheckBox(q3OptionF, R.drawable.feedback_q3_f_bg, "q3", "f");
        // q4
        q4View = contentView.findViewById(R.id.feedback_q_4);
        q4Group = (RadioGroup) q4View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q4Group, "q4");
        setQuestionImage(q4View, R.id.ic_feedback_q, R.drawable.ic_feedback_q4);
        setOptionBackground(q4View, R.id.ic_feedback_q_a, R.drawable.feedback_q4_a_bg);
        setOptionBackground(q4View, R.id.ic_feedback_q_b, R.drawable.feedback_q4_b_bg);
        // submit
        submitButton = contentView.findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.feedback_close);
        closeButton.setOnClickListener(this);
        // The map is empty at this point, so submit starts out disabled.
        updateSubmitState();
    }

    private void setQuestionImage(View qView, int imageId, int drawableId) {
        ImageView imageView = (ImageView) qView.findViewById(imageId);
        imageView.setImageResource(drawableId);
    }

    private void uncheck(CheckBox checkBox) {
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Each box carries its own letter into onCheckChanged, so boxes are independent of one
     * another.
     */
    private void bindCheckBox(CheckBox checkBox, int drawableId, String questionId, String answerId) {
        checkBox.setBackgroundResource(drawableId);
        checkBox.setOnCheckedChangeListener((b, isChecked) -> onCheckChanged(questionId, answerId, b, isChecked));
    }

    private void bindCheckBoxLabel(CheckBox checkBox, String label) {
    }

    private void resetRadioGroup(RadioGroup radioGroup) {
        if (radioGroup != null) {
            radioGroup.clearCheck();
        }
    }

    /**
     * The listener records the choice and then refreshes submit. clearCheck() in show() fires it
     * with checkedId -1, which recordRadioChoice ignores, so a reset adds no answer.
     */
    private void bindRadioGroup(RadioGroup questionGroup, final String question) {
        questionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                recordRadioChoice(question, checkedId);
                updateSubmitState();
            }
        });
    }

    /**
     * Maps the checked option's id to its letter. Any other id, such as -1 after a clear, returns
     * early and leaves the earlier answer in place.
     */
    private void recordRadioChoice(String question, int checkedId) {
        String answer = null;
        switch (checkedId) {
            case R.id.ic_feedback_q_a:
                answer = "a";
                break;
            case R.id.ic_feedback_q_b:
                answer = "b";
                break;
            case R.id.ic_feedback_q_c:
                answer = "c";
                break;
            case R.id.ic_feedback_q_d:
                answer = "d";
                break;
            case R.id.ic_feedback_q_e:
                answer = "e";
                break;
            case R.id.ic_feedback_q_f:
                answer = "f";
                break;
            case R.id.ic_feedback_q_g:
                answer = "g";
                break;
            case R.id.ic_feedback_q_h:
                answer = "h";
                break;
        }
        if (answer == null) {
            return;
        }
        putAnswer(question, answer);
    }

    /**
     * Single choice overwrites in place: picking "b" after "a" leaves a == "b" on the same
     * FeedbackModel.
     */
    private void putAnswer(String questionId, String answerId) {
        if (answers.containsKey(questionId)) {
            FeedbackModel model = answers.get(questionId);
            model.a = answerId;
        } else {
            answers.put(questionId, new FeedbackModel(questionId, answerId));
        }
    }

    private void onCheckChanged(String questionId, String answerId, CompoundButton buttonView, boolean isChecked) {
        updateCheckAnswer(questionId, answerId, isChecked);
    }

    /**
     * Keeps the check-box answer as a comma-joined list of letters, replacing the FeedbackModel on
     * each change.
     */
    private void updateCheckAnswer(String questionId, String answerId, boolean isChecked) {
        try {
            if (answers.containsKey(questionId)) {
                FeedbackModel model = this.answers.get(questionId);
                // An entry with no letters is replaced by one holding only this letter.
                if (model == null || TextUtils.isEmpty(model.a)) {
                    answers.put(questionId, new FeedbackModel(questionId, answerId));
                    return;
                }
                String oldAnswer = model.a;
                if (isChecked) {
                    // This is a substring test, which acts as a membership test because every
                    // answer id here is a single letter.
                    if (oldAnswer.contains(answerId)) {
                        return;
                    }
                    // Example: the entry holds "a" and the user checks "c", so the new value is
                    // "a,c".
                    StringBuilder builder = new StringBuilder(oldAnswer).append(",").append(answerId);
                    answers.put(questionId, new FeedbackModel(questionId, builder.toString()));
                } else {
                    if (!oldAnswer.contains(answerId)) {
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    // Example: the entry holds "a,c,e" and the user unchecks "c". The builder
                    // gives "a,e,", and trimming the trailing comma gives "a,e". Removing the only
                    // letter leaves an empty string, and the key stays in the map.
                    String[] ids = oldAnswer.split(",");
                    for (String id : ids) {
                        if (!answerId.equals(id)) {
                            builder.append(id).append(",");
                        }
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    answers.put(questionId, new FeedbackModel(questionId, builder.toString()));
                }
                // Skips updateSubmitState. The key was already present, and it was added through
                // the branch below, which enabled submit. Only show() removes keys, and it
                // refreshes submit itself.
                return;
            } else {
                if (isChecked) {
                    answers.put(questionId, new FeedbackModel(questionId, answerId));
                }
            }
            updateSubmitState();
        } catch (Exception e) {

        }
    }

    /**
     * Binds the default question set. Here q3 is a radio group like the rest, so the q3Option
     * check boxes are never looked up.
     */
    private void bindDefaultQuestions(View contentView) {
        // bind
        scrollView = (ScrollView) contentView.findViewById(R.id.feedback_scrollView);
        // q1
        q1View = contentView.findViewById(R.id.feedback_q_1);
        q1Group = (RadioGroup) q1View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q1Group, "q1");
        setQuestionImage(q1View, R.id.ic_feedback_q, R.drawable.ic_feedback_q1);
        setOptionBackground(q1View, R.id.ic_feedback_q_a, R.drawable.feedback_q1_a_bg);
        setOptionBackground(q1View, R.id.ic_feedback_q_b, R.drawable.feedback_q1_b_bg);
        setOptionBackground(q1View, R.id.ic_feedback_q_c, R.drawable.feedback_q1_c_bg);
        // q2
        q2View = contentView.findViewById(R.id.feedback_q_2);
        q2Group = (RadioGroup) q2View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q2Group, "q2");
        setQuestionImage(q2View, R.id.ic_feedback_q, R.drawable.ic_feedback_q2);
        setOptionBackground(q2View, R.id.ic_feedback_q_a, R.drawable.feedback_q2_a_bg);
        setOptionBackground(q2View, R.id.ic_feedback_q_b, R.drawable.feedback_q2_b_bg);
        setOptionBackground(q2View, R.id.ic_feedback_q_c, R.drawable.feedback_q2_c_bg);
        setOptionBackground(q2View, R.id.ic_feedback_q_d, R.drawable.feedback_q2_d_bg);
        // q3
        q3View = contentView.findViewById(R.id.feedback_q_3);
        q3Group = (RadioGroup) q3View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q3Group, "q3");
        setQuestionImage(q3View, R.id.ic_feedback_q, R.drawable.ic_feedback_q3);
        setOptionBackground(q3View, R.id.ic_feedback_q_a, R.drawable.feedback_q3_a_bg);
        setOptionBackground(q3View, R.id.ic_feedback_q_b, R.drawable.feedback_q3_b_bg);
        setOptionBackground(q3View, R.id.ic_feedback_q_c, R.drawable.feedback_q3_c_bg);
        setOptionBackground(q3View, R.id.ic_feedback_q_d, R.drawable.feedback_q3_d_bg);
        // q4
        q4View = contentView.findViewById(R.id.feedback_q_4);
        q4Group = (RadioGroup) q4View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q4Group, "q4");
        setQuestionImage(q4View, R.id.ic_feedback_q, R.drawable.ic_feedback_q4);
        setOptionBackground(q4View, R.id.ic_feedback_q_a, R.drawable.feedback_q4_a_bg);
        setOptionBackground(q4View, R.id.ic_feedback_q_b, R.drawable.feedback_q4_b_bg);
        setOptionBackground(q4View, R.id.ic_feedback_q_c, R.drawable.feedback_q4_c_bg);
        setOptionBackground(q4View, R.id.ic_feedback_q_d, R.drawable.feedback_q4_d_bg);
        // q5
        q5View = contentView.findViewById(R.id.feedback_q_5);
        q5Group = (RadioGroup) q5View.findViewById(R.id.ic_feedback_q_group);
        bindRadioGroup(q5Group, "q5");
        setQuestionImage(q5View, R.id.ic_feedback_q, R.drawable.ic_feedback_q5);
        setOptionBackground(q5View, R.id.ic_feedback_q_a, R.drawable.feedback_q5_a_bg);
        setOptionBackground(q5View, R.id.ic_feedback_q_b, R.drawable.feedback_q5_b_bg);
        setOptionBackground(q5View, R.id.ic_feedback_q_c, R.drawable.feedback_q5_c_bg);
        // submit
        submitButton = contentView.findViewById(R.id.feedback_submit);
        submitButton.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.feedback_close);
        closeButton.setOnClickListener(this);
        updateSubmitState();
    }

    /**
     * Casts to RadioButton, so it applies only to radio-group options.
     */
    private void setOptionBackground(View qView, int qId, int drawableId) {
        RadioButton button = (RadioButton) qView.findViewById(qId);
        button.setBackgroundResource(drawableId);
    }

    /**
     * Enabled when at least one question has an entry, even an entry whose letter list has become
     * empty.
     */
    private void updateSubmitState() {
        submitButton.setEnabled(!answers.isEmpty());
    }

    /**
     * Order matters here. Clearing groups and unchecking boxes fires the change listeners, which
     * can write to answers, so answers.clear() must come after them to leave the map empty. Null
     * groups and boxes from the other layout are skipped.
     */
    public void show() {
        if (dialog != null) {
            scrollView.scrollTo(0, 0);
            resetRadioGroup(q1Group);
            resetRadioGroup(q2Group);
            resetRadioGroup(q3Group);
            resetRadioGroup(q4Group);
            resetRadioGroup(q5Group);
            uncheck(q3OptionA);
            uncheck(q3OptionB);
            uncheck(q3OptionC);
            uncheck(q3OptionD);
            uncheck(q3OptionE);
            uncheck(q3OptionF);
            answers.clear();
            updateSubmitState();
            dialog.show();
            window.setGravity(Gravity.CENTER);
            // Only touches outside the dialog are blocked from closing it; this call does not
            // change back-key cancelling.
            dialog.setCanceledOnTouchOutside(false);
            layoutParams.width = dialogWidth;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * After this, dialog is null and show(), dismiss() and release() do nothing.
     */
    public void release() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener, submit and close do nothing. Even with one, the dialog never
        // dismisses itself, so the listener must call dismiss().
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.feedback_submit:
                // Hands over the same map that show() clears next time, so a listener that keeps
                // it will see it emptied.
                listener.onSubmit(answers);
                break;
            case R.id.feedback_close:
                listener.onFeedbackClose();
                break;
        }
    }

    public interface FeedbackListener {
        void onSubmit(Map<String, FeedbackModel> answers);

        void onFeedbackClose();
    }
}
