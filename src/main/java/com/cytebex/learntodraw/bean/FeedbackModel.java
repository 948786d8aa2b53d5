/*
 * A question and answer pair, q and a, with an empty constructor as well.
 */
package com.cytebex.learntodraw.bean;

public class FeedbackModel {
    public String q;
    public String a;

    public FeedbackModel() {

    }

    public FeedbackModel(String q, String a) {
        this.q = q;
        this.a = a;

    }
}
