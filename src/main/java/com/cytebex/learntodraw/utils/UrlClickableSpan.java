/*
 * A clickable text span that opens its URL in the app's web view with a fixed title, and draws the
 * linked text in one fixed color without an underline.
 */
package com.cytebex.learntodraw.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cytebex.learntodraw.R;

public class UrlClickableSpan extends ClickableSpan {

    private Context context;

    private String url;

    public UrlClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AppUtils.openWebView(context, url, context.getString(R.string.webview_title));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super's default link styling, so it overrides the color and turns the
        // underline off.
        ds.setColor(context.getResources().getColor(R.color.color_1E85A4));
        ds.setUnderlineText(false);
    }
}
