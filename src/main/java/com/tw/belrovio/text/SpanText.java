/*
 * Builds styled text one segment at a time. create starts a builder holding a first segment, and
 * the setters record pending styles in the builder's fields. Each append or build writes the
 * current segment into one SpannableStringBuilder and attaches a span for every pending style over
 * exactly that segment's range. Each style it applies is then reset, so the next segment starts
 * unstyled unless styles are set again. All calls share the builder's fields and its single
 * buffer, which build returns.
 */
package com.tw.belrovio.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class  SpanText {
    /**
     * Nothing is written to the buffer yet; the text only lands there when append or build flushes
     * it.
     */
    public static SpanBuilder create(CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Holds the segment waiting to be written plus its pending style settings; the style fields
     * describe only that one segment.
     */
    public static class SpanBuilder {
        // marker value meaning "no color set"
        private int unsetColor = 0x12000000;
        private SpannableStringBuilder buffer;
        private CharSequence text;

        /**
         * Mark/point mode used for most spans; it returns to SPAN_EXCLUSIVE_EXCLUSIVE after every
         * flush.
         */
        private int spanFlags;
        private int foregroundColor, backgroundColor;
        private boolean hasLeadingMargin;
        private int leadingFirst, leadingRest;
        private int quoteColor;
        private boolean hasBullet;
        private int bulletColor, bulletGap;
        private boolean hasBitmap;
        private Bitmap bitmap;
        private boolean hasDrawable;
        private Drawable drawable;
        private boolean hasDrawableUri;
        private Uri drawableUri;
        private boolean hasDrawableRes;
        private int drawableRes;
        private float relativeSize, scaleX;
        private boolean strikethrough, underline, superscript, subscript;
        private boolean bold, italic, boldItalic;
        private String typeface;
        private ClickableSpan clickSpan;
        private String url;
        private Layout.Alignment alignment;
        private boolean hasBlur;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        private SpanBuilder(CharSequence text) {
            this.text = text;
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            foregroundColor = backgroundColor = quoteColor = unsetColor;
            // -1.0f marks size and horizontal scale as unset, so a caller passing exactly -1.0f
            // gets no span.
            relativeSize = scaleX = -1.0f;
            buffer = new SpannableStringBuilder();
        }

        public SpanBuilder setForegroundColor(int color) {
            this.foregroundColor = color;
            return this;
        }


        /**
         * Appends the pending text and wraps its range with a span for every style that is set,
         * clearing each style after use so it does not leak into the next segment.
         */
        private void applyPendingSpans(Context ctx) {

            // start and end bound only the newly appended text, e.g. buffer "Hi" plus " all" gives
            // start 2 and end 6.
            int start = buffer.length();
            buffer.append(text);
            int end = buffer.length();

            if (foregroundColor != unsetColor) {
                buffer.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                buffer.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = unsetColor;
            }
            if (hasLeadingMargin) {
                buffer.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest), start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != unsetColor) {
                // Quote and bullet spans ignore spanFlags and are set with flags 0.
                buffer.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (hasBullet) {
                buffer.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                hasBullet = false;
            }
            if (relativeSize != -1.0f) {
                buffer.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1.0f;
            }
            if (scaleX != -1.0f) {
                buffer.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1.0f;
            }
            if (strikethrough) {
                buffer.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                buffer.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                buffer.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                buffer.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            if (bold) {

                buffer.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                buffer.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                buffer.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typeface != null) {
                buffer.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }
            if (alignment != null) {
                buffer.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one image span is attached per segment, chosen in the order bitmap, drawable,
            // uri, resource; only the chosen one's flag is cleared, so any other image flag that
            // is set stays pending for the next segment.
            if (hasBitmap || hasDrawable || hasDrawableUri || hasDrawableRes) {
                if (hasBitmap) {
                    buffer.setSpan(new ImageSpan(ctx, bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    buffer.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasDrawableUri) {
                    buffer.setSpan(new ImageSpan(ctx, drawableUri), start, end, spanFlags);
                    drawableUri = null;
                    hasDrawableUri = false;
                } else {
                    buffer.setSpan(new ImageSpan(ctx, drawableRes), start, end, spanFlags);
                    drawableRes = 0;
                    hasDrawableRes = false;
                }
            }
            if (clickSpan != null) {
                buffer.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }
            if (url != null) {
                buffer.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (hasBlur) {
                buffer.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                hasBlur = false;
            }
            // Restored here so a custom flag mode affects only the segment it was set for.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * Return the build span text.
         *
         * @param ctx Context, for text view you can use {@link android.widget.TextView#getContext()}.
         * @return Target span text.
         */
        public SpannableStringBuilder build(Context ctx) {
            // Flushes the last segment and returns the shared buffer; the text is not cleared, so
            // a second build appends the same segment again.
            applyPendingSpans(ctx);
            return buffer;
        }

        /**
         * Writes the previous segment with its styles, then makes text the new segment; e.g.
         * create("Hi").setForegroundColor(red).append(ctx, " all").build(ctx) gives "Hi all" with
         * red only on "Hi".
         */
        public SpanBuilder append(Context ctx, CharSequence text) {
            applyPendingSpans(ctx);
            this.text = text;
            return this;
        }
    }
}
