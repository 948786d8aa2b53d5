/*
 * Stand-in for GlideToVectorYou (com.github.corouteam:GlideToVectorYou, not served): loads SVG files
 * through the served Glide 4.9 with an androidsvg decoder registered on first use. Only the members
 * the app calls.
 */
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class GlideToVectorYou {

    private static Glide registered;

    /** Fetches the SVG at uri and hands the parsed document to target. */
    public static void load(Context context, Uri uri, Target<SVG> target) {
        register(context);
        Glide.with(context).as(SVG.class).load(uri).into(target);
    }

    /** Shows the SVG at url in imageView, with placeholder while loading and error on failure. */
    public static void load(Context context, String url, ImageView imageView, int placeholder, int error) {
        register(context);
        Glide.with(context).as(PictureDrawable.class)
                .apply(new RequestOptions().placeholder(placeholder).error(error))
                .load(url == null ? null : Uri.parse(url)).into(imageView);
    }

    private static synchronized void register(Context context) {
        Glide glide = Glide.get(context);
        if (glide == registered) {
            return;
        }
        registered = glide;
        glide.getRegistry()
                .append(InputStream.class, SVG.class, new ResourceDecoder<InputStream, SVG>() {
                    @Override
                    public boolean handles(InputStream source, Options options) {
                        return true;
                    }

                    @Override
                    public Resource<SVG> decode(InputStream source, int width, int height, Options options)
                            throws IOException {
                        try {
                            return new SimpleResource<>(SVG.getFromInputStream(source));
                        } catch (SVGParseException e) {
                            throw new IOException("not an SVG", e);
                        }
                    }
                })
                .register(SVG.class, PictureDrawable.class, new ResourceTranscoder<SVG, PictureDrawable>() {
                    @Override
                    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
                        Picture picture = toTranscode.get().renderToPicture();
                        return new SimpleResource<>(new PictureDrawable(picture));
                    }
                });
    }
}
