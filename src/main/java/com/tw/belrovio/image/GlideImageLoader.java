/*
 * Wraps Glide's request builders so callers can load URLs, files, resource ids and URIs into an
 * ImageView or into a target carried by the config. Most public overloads decide per call whether
 * a string URL is a GIF, write that choice into a GlideConfig and hand off to the private load.
 * load turns the config into one Glide request, then picks where it goes through setTargetView.
 * GlideConfig objects are mutable, and the url-only overloads write into the static defConfig, so
 * each call changes what the next defConfig user starts from. A second group builds Bitmap
 * requests for listeners and preloads, and also pauses, resumes and clears caches.
 */
package com.tw.belrovio.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.tw.belrovio.image.transform.CircleTransForm;
import com.tw.belrovio.util.GetFileSizeUtil;

import java.io.File;

public class GlideImageLoader {

  /**
   * Shared by every call that passes no config. Overloads below assign to its fields, so a change
   * made for one load is seen by all later loads using it; the url-only overloads set asGif and
   * diskCache afresh on each load.
   */
  public static GlideConfig defConfig = new GlideConfig.Builder()
      .setCropType(0)
      .setErrorResId(com.tw.belrovio.R.mipmap.common_load_start)
      .setPlaceHolderResId(com.tw.belrovio.R.mipmap.common_load_start)
      .setDiskCacheStrategy(GlideConfig.DiskCache.RESULT).setAsBitmap(true)
      .build();

  /**
   * Returns a new config on each call, so callers may change it without touching defConfig; the
   * context argument is not used.
   */
  public static GlideConfig getCircleConfig(Context context) {
    return new GlideConfig.Builder()
        .setCropType(0)
        .setErrorResId(com.tw.belrovio.R.mipmap.common_load_start)
        .setPlaceHolderResId(com.tw.belrovio.R.mipmap.common_load_start)
        .setTransformation(new CircleTransForm())
        .setDiskCacheStrategy(GlideConfig.DiskCache.RESULT).setAsBitmap(true)
        .build();
  }

  /**
   * Same settings as defConfig apart from the two caller-chosen resources, in a fresh instance.
   */
  public static GlideConfig getGlideConfig(int errorResId, int placeHolderResId) {
    return new GlideConfig.Builder().setCropType(0)
        .setErrorResId(errorResId)
        .setPlaceHolderResId(placeHolderResId)
        .setDiskCacheStrategy(GlideConfig.DiskCache.RESULT).setAsBitmap(true)
        .build();
  }

  public static void loadImage(ImageView image, String objUrl) {
    loadImage(image.getContext(), image, objUrl);
  }

  /**
   * The context argument is not passed on; load receives the ImageView's context instead. A URL
   * counts as GIF when it is longer than four characters and contains ".gif" anywhere: "a.gif?v=1"
   * loads as GIF with SOURCE disk caching, while "a.png" puts the shared config back to a still
   * image with RESULT caching.
   */
  public static void loadImage(Context context, ImageView image, String objUrl) {
    GlideConfig config = defConfig;
    config.asGif = false;
    config.diskCache = GlideConfig.DiskCache.RESULT;
    if (!TextUtils.isEmpty(objUrl) && objUrl.length() > 4 && objUrl.contains(".gif")) {
      config.asGif = true;
      config.diskCache = GlideConfig.DiskCache.SOURCE;
    }
    load(image.getContext(), image, objUrl, config, null);
  }

  /**
   * Same GIF test as the overload above, with the listener forwarded to load.
   */
  public static void loadImage(ImageView image, String objUrl, LoaderListener listener) {
    GlideConfig config = defConfig;
    config.asGif = false;
    config.diskCache = GlideConfig.DiskCache.RESULT;
    if (!TextUtils.isEmpty(objUrl) && objUrl.length() > 4 && objUrl.contains(".gif")) {
      config.asGif = true;
      config.diskCache = GlideConfig.DiskCache.SOURCE;
    }
    load(image.getContext(), image, objUrl, config, listener);
  }

  /**
   * asGif is cleared first and only set when asBitmap is false, so a config built as bitmap,
   * defConfig included, never plays a GIF here. diskCache is switched to SOURCE for GIFs but never
   * switched back, and that change stays on the caller's config object.
   */
  public static void loadImage(Context context, ImageView image, String objUrl, GlideConfig config,
      LoaderListener listener) {
    if (config == null) {
      config = defConfig;
    }
    config.asGif = false;
    if (!config.asBitmap) {
      if (!TextUtils.isEmpty(objUrl) && objUrl.length() > 4 && objUrl.contains(".gif")) {
        config.asGif = true;
        config.diskCache = GlideConfig.DiskCache.SOURCE;
      }
    }
    load(context, image, objUrl, config, listener);
  }

  public static void loadImage(ImageView image, String objUrl, GlideConfig config,
      LoaderListener listener) {
    loadImage(image.getContext(), image, objUrl, config, listener);
  }

  /**
   * Builds a fresh circle config per call, so the GIF flags set here, including skipping the
   * memory cache, do not carry into later loads.
   */
  public static void loadCircleImage(Context context, ImageView view, String url,
      LoaderListener listener) {
    GlideConfig circleConfig = getCircleConfig(context);
    circleConfig.asGif = false;
    if (!TextUtils.isEmpty(url) && url.length() > 4 && url.contains(".gif")) {
      circleConfig.asGif = true;
      circleConfig.diskCache = GlideConfig.DiskCache.SOURCE;
      circleConfig.skipMemoryCache = true;
    }
    load(view.getContext(), view, url, circleConfig, listener);
  }

  /**
   * config is dereferenced before load, so it must not be null; unlike the overload above, the
   * flags set here stay on the caller's object.
   */
  public static void loadCircleImage(Context context, ImageView view, String url,
      GlideConfig config,
      LoaderListener listener) {
    config.asGif = false;
    if (!TextUtils.isEmpty(url) && url.length() > 4 && url.contains(".gif")) {
      config.asGif = true;
      config.diskCache = GlideConfig.DiskCache.SOURCE;
      config.skipMemoryCache = true;
    }
    load(view.getContext(), view, url, config, listener);
  }

  /**
   * Passes config unchanged; a null config makes load fall back to defConfig with whatever flags
   * earlier calls left on it.
   */
  public static void loadFile(ImageView image, File file, GlideConfig config,
      LoaderListener listener) {
    load(image.getContext(), image, file, config, listener);
  }

  public static void loadResId(ImageView image, Integer resId, GlideConfig config,
      LoaderListener listener) {
    load(image.getContext(), image, resId, config, listener);
  }

  public static void loadUri(ImageView image, Uri uri, GlideConfig config, LoaderListener listener) {
    load(image.getContext(), image, uri, config, listener);
  }

  public static void loadGif(ImageView image, String objUrl, GlideConfig config,
      LoaderListener listener) {

    // Copies the caller's config through its builder, so forcing GIF mode does not change the
    // caller's object.
    GlideConfig gifConfig = GlideConfig.parseBuilder(config).setAsGif(true).build();
    load(image.getContext(), image, objUrl, gifConfig, listener);
  }

  public static void loadTarget(Context context, Object objUrl, GlideConfig config,
      LoaderListener listener) {
    // No ImageView is passed, so the result only reaches a display when config carries one of the
    // targets checked in setTargetView.
    load(context, null, objUrl, config, listener);
  }

  /**
   * Branch order sets the request type: asGif, then asBitmap, then crossFade, then a plain
   * drawable. CropType 0 means centerCrop; any other value means fitCenter. Any exception during
   * setup is caught and the error resource, if the config has one, is shown in the ImageView.
   */
  private static void load(Context context, ImageView image, Object objUrl, GlideConfig config,
      LoaderListener listener) {
    try {
      // A null source throws into the catch below, which shows the error resource instead of
      // asking Glide to load nothing.
      if (objUrl == null) {
        throw new IllegalArgumentException("objUrl is null");
      }
      if (config == null) {
        config = defConfig;
      }
      GenericRequestBuilder requestBuilder = null;
      if (config.asGif) {
        GifTypeRequest gifTypeRequest = Glide.with(context).load(objUrl).asGif();
        requestBuilder = gifTypeRequest;
        if (config.CropType == 0) {
          gifTypeRequest.centerCrop();
        } else {
          gifTypeRequest.fitCenter();
        }
      } else if (config.asBitmap) {
        BitmapTypeRequest bitmapTypeRequest = Glide.with(context).load(objUrl).asBitmap();
        requestBuilder = bitmapTypeRequest;
        if (config.CropType == 0) {
          bitmapTypeRequest.centerCrop();
        } else {
          bitmapTypeRequest.fitCenter();
        }
      } else if (config.crossFade) {
        DrawableRequestBuilder cross = Glide.with(context).load(objUrl).crossFade();
        requestBuilder = cross;
        if (config.CropType == 0) {
          cross.centerCrop();
        } else {
          cross.fitCenter();
        }
      } else {
        DrawableTypeRequest<Object> drawable = Glide.with(context).load(objUrl);
        requestBuilder = drawable;
        if (config.CropType == 0) {
          drawable.centerCrop();
        } else {
          drawable.fitCenter();
        }
      }
      // transform replaces the centerCrop or fitCenter set above, so a config transformation such
      // as the circle one decides the final shape alone.
      if (config.transformation != null) {
        requestBuilder = requestBuilder.transform(config.transformation);
      }
      // dontAnimate runs first so that an animator or animation resource from the config, applied
      // further down, replaces it; without either, the image appears with no animation.
      requestBuilder.dontAnimate();
      requestBuilder.diskCacheStrategy(config.diskCache.getStrategy())
          .skipMemoryCache(config.skipMemoryCache)
          .priority(config.prioriy.getPriority());

      // The tag becomes part of the cache key, so changing it makes Glide fetch again instead of
      // reusing a cached result for the same source.
      if (config.tag != null) {
        requestBuilder.signature(new StringSignature(config.tag));
      }
      if (config.animator != null) {
        requestBuilder.animate(config.animator);
      } else if (config.animResId != null) {
        requestBuilder.animate(config.animResId.intValue());
      }

      // A positive value is a fraction of the full size loaded first as a preview, e.g. 0.1 shows
      // a tenth-size version until the full image is ready.
      if (config.thumbnail > 0) {
        requestBuilder.thumbnail(config.thumbnail);
      }
      if (config.errorResId != null) {
        requestBuilder.error(config.errorResId.intValue());
      }
      if (config.placeHolderResId != null) {
        requestBuilder.placeholder(config.placeHolderResId.intValue());
      }

      // Makes Glide decode to exactly this width and height instead of the target's measured size.
      if (config.size != null) {
        requestBuilder.override(config.size.getWidth(), config.size.getHeight());
      }
      if (listener != null) {
        setListener(requestBuilder, listener);
      }

      // This path goes straight into the ImageView, so any target in config is ignored; the
      // thumbnail request caches both source and result on disk.
      if (config.thumbnailUrl != null) {
        requestBuilder.thumbnail(
            Glide.with(context).load(config.thumbnailUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        ).into(image);
      } else {
        setTargetView(requestBuilder, config, image);
      }
    } catch (Exception e) {
      // Only exceptions thrown while building the request reach here; failures during the fetch
      // itself go through Glide and the listener instead.
      if (image != null && config != null && config.errorResId != null) {
        image.setImageResource(config.errorResId);
      }
    }
  }

  /**
   * Returning false from either callback lets Glide go on to set the error drawable or the
   * resource on the target; when onError returns true, Glide treats the failure as handled and
   * leaves the target alone.
   */
  private static void setListener(final GenericRequestBuilder requestBuilder,
      final LoaderListener listener) {
    requestBuilder.listener(new RequestListener() {
      @Override
      public boolean onException(Exception e, Object o, Target target, boolean b) {

        // A null exception, or one whose message is exactly "divide by zero", is not passed to the
        // listener, and Glide handles the failure itself.
        if (e != null && !"divide by zero".equals(e.getMessage())) {
          return listener.onError(e);
        }
        return false;
      }

      @Override
      public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
        listener.onSuccess();
        return false;
      }
    });
  }

  /**
   * Checks the four optional targets in a fixed order and uses the first non-null one; the
   * ImageView is used only when none is set.
   */
  private static void setTargetView(GenericRequestBuilder requestBuilder, GlideConfig config,
      ImageView image) {
    if (config.simpleTarget != null) {
      requestBuilder.into(config.simpleTarget);
    } else if (config.viewTarget != null) {
      requestBuilder.into(config.viewTarget);
    } else if (config.notificationTarget != null) {
      requestBuilder.into(config.notificationTarget);
    } else if (config.appWidgetTarget != null) {
      requestBuilder.into(config.appWidgetTarget);
    } else {
      requestBuilder.into(image);
    }
  }

  /**
   * Decodes to exactly w by h and caches both source and result. A null source is reported through
   * onError with no load started; later failures arrive in onLoadFailed, while exceptions thrown
   * while building the request are only printed and the listener is not called.
   */
  public static void loadBitmapWitSize(Context context, Object objUrl, int w, int h,
      final BitmapLoaderListener listener) {
    if (objUrl == null) {
      if (listener != null) {
        listener.onError(new NullPointerException(""));
      }
      return;
    }
    try {
      Glide.with(context).load(objUrl).asBitmap().override(w, h).diskCacheStrategy(
          DiskCacheStrategy.ALL).dontAnimate().into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap,
            GlideAnimation<? super Bitmap> glideAnimation) {
          if (listener != null) {
            listener.onSuccess(bitmap);
          }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          if (listener != null) {
            listener.onError(e);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Like loadBitmapWitSize but with no override size and at high priority; the same three paths
   * report null sources, load failures and setup exceptions.
   */
  public static void loadBitmap(Context context, Object objUrl,
      final BitmapLoaderListener listener) {
    if (objUrl == null) {
      if (listener != null) {
        listener.onError(new NullPointerException(""));
      }
      return;
    }
    try {
      Glide.with(context).load(objUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
          .dontAnimate().priority(Priority.HIGH).into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap,
            GlideAnimation<? super Bitmap> glideAnimation) {
          if (listener != null) {
            listener.onSuccess(bitmap);
          }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          if (listener != null) {
            listener.onError(e);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Crops the centre to 200 by 200 pixels; only the source is cached on disk, so each request
   * re-applies the crop.
   */
  public static void loadSquareBitmap(Context context, Object objUrl,
      final BitmapLoaderListener listener) {
    if (objUrl == null) {
      if (listener != null) {
        listener.onError(new NullPointerException(""));
      }
      return;
    }
    try {
      Glide.with(context).load(objUrl).asBitmap().centerCrop().override(200, 200)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate()
          .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap,
                GlideAnimation<? super Bitmap> glideAnimation) {
              if (listener != null) {
                listener.onSuccess(bitmap);
              }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
              super.onLoadFailed(e, errorDrawable);
              if (listener != null) {
                listener.onError(e);
              }
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * get blocks the calling thread until decoding ends; any exception, whether from a failed load,
   * an interrupt or the call itself, yields null rather than propagating.
   */
  public static Bitmap getBitmap(Context context, String objUrl, int width, int height) {
    Bitmap bitmap = null;
    try {
      bitmap = Glide.with(context).load(objUrl).asBitmap().into(width, height)
          .get();
    } catch (Exception ex) {
      bitmap = null;
    }
    return bitmap;
  }

  /**
   * Uses none of the GlideConfig settings: no placeholder, error image or crop, only source disk
   * caching.
   */
  public static void loadImageDef(ImageView image, String objUrl) {
    try {
      Glide.with(image.getContext()).load(objUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(image);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Pauses rather than cancels: requests of the context's manager stay queued until resumeAllTasks
   * is called with the same context.
   */
  public static void cancelAllTasks(Context context) {
    try {
      Glide.with(context).pauseRequests();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void resumeAllTasks(Context context) {
    try {
      Glide.with(context).resumeRequests();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Glide requires disk cache clearing off the main thread, hence the new thread; the method
   * returns before clearing ends.
   */
  public static void clearDiskCache(final Context context) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Glide.get(context).clearDiskCache();
      }
    }).start();
  }

  public static void cleanAll(Context c) {
    GlideImageLoader.clearDiskCache(c);
    // Memory is cleared on the calling thread, which Glide requires to be the main thread, while
    // the disk clear started above may still be running.
    Glide.get(c).clearMemory();
  }

  public static void setImageResource(Activity activity, int resId, ImageView im) {
    try {
      Glide.with(activity).load(resId).centerCrop().into(im);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Measures Glide's default photo cache folder and formats the byte count; any exception gives an
   * empty string.
   */
  public static String getDiskSize(Context context) {
    File file = Glide.getPhotoCacheDir(context);
    try {
      long blockSizeLong = GetFileSizeUtil.getInstance().getFolderSize(file);
      String formetFileSize = GetFileSizeUtil.getInstance().FormetFileSize(blockSizeLong);
      return formetFileSize;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Cancels any pending load for the view and releases the resource shown in it.
   */
  public static void clearTarget(View target) {
    Glide.clear(target);
  }

  /**
   * 预加载，用于即将展示的图片
   */
  public static void preLoadImageFitCenter(@NonNull Context context, @NonNull String url,
      BitmapTransformation bitmapTransformation, int w, int h) {
    // The null checks stay because @NonNull is not enforced at runtime.
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    try {
      // preload fills the caches without displaying anything, so a later load with the same
      // source, size and transform can be served from them.
      Glide.with(context).load(url).asBitmap()
          .fitCenter().priority(Priority.LOW).dontAnimate()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .transform(bitmapTransformation)
          .preload(w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 预加载，用于即将展示的图片
   */
  public static void preLoadImgCenterCrop(@NonNull Context context, @NonNull String url, int w,
      int h) {
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    try {
      // Same caching and priority as the fitCenter preload, but centre-cropped and with no custom
      // transformation.
      Glide.with(context).load(url).asBitmap().
          centerCrop().priority(Priority.LOW).dontAnimate()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .preload(w, h);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
