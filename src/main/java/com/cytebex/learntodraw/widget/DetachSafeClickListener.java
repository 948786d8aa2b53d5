package com.cytebex.learntodraw.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * Wraps a dialog click listener and drops the reference to it once the dialog's window
 * is detached, so the wrapped listener is no longer held or called after that.
 */
public class DetachSafeClickListener implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener wrappedListener;

    private DetachSafeClickListener(DialogInterface.OnClickListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    /**
     * The only way to create an instance.
     */
    public static DetachSafeClickListener wrap(DialogInterface.OnClickListener listener) {
        return new DetachSafeClickListener(listener);
    }

    /**
     * Once the decor view's window detaches, the listener is dropped for good. Showing the dialog
     * again does not restore it.
     */
    public void bindToDialog(Dialog dialog) {
        dialog.getWindow()
                .getDecorView()
                .getViewTreeObserver()
                .addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        wrappedListener = null;
                    }
                });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Null after detach, or when null was wrapped; the click is then ignored.
        if (wrappedListener != null) {
            wrappedListener.onClick(dialog, which);
        }
    }
}
