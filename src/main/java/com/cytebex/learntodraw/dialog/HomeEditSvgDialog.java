/*
 * Previews a saved drawing in a centred dialog with delete, share, download, edit and redraw
 * buttons. showEntity loads the image for the entity's work name and then shows the dialog. Each
 * button click is passed to the ActionListener, and the dialog stays open unless the listener
 * dismisses it. The delete button is visible only when the dialog is built in MINE_MODE.
 */
package com.cytebex.learntodraw.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.utils.GlideImageLoader2;
import com.cytebex.learntodraw.utils.WorksFileHelper;
import com.tw.belrovio.util.ScreenUtils;

public class HomeEditSvgDialog implements View.OnClickListener{
    private AlertDialog dialog;
    private final Window window;
    private final WindowManager.LayoutParams layoutParams;

    private final int dialogWidth;
    private Context context;
    private ImageView imageView;
    private ActionListener listener;

    public HomeEditSvgDialog(Context context) {
        // Defaults to HOME_MODE, which hides the delete button.
        this(context, HomeEditDialogModelEnum.HOME_MODE);
    }

    public HomeEditSvgDialog(Context context, HomeEditDialogModelEnum modeEnum) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);

        // Built once; the window and params taken next are reused by every show().
        this.dialog = new AlertDialog.Builder(context, R.style.BDAlertDialog).setView(contentView).create();
        window = dialog.getWindow();
        layoutParams = window.getAttributes();

        imageView = (ImageView) contentView.findViewById(R.id.iv_img);
        contentView.findViewById(R.id.delete).setOnClickListener(this);
        contentView.findViewById(R.id.share).setOnClickListener(this);
        contentView.findViewById(R.id.download).setOnClickListener(this);
        contentView.findViewById(R.id.edit).setOnClickListener(this);
        contentView.findViewById(R.id.redraw).setOnClickListener(this);

        // The width is the screen width less ScreenUtils.dipToPx(60), fixed at construction.
        dialogWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPx(60);

        /**
         * the delete operation is only shown in mine mode
         */
        contentView.findViewById(R.id.delete).setVisibility(modeEnum == HomeEditDialogModelEnum.MINE_MODE? View.VISIBLE: View.GONE);
    }

    /**
     * Gravity, width and background are set after dialog.show(), once the dialog has its window in
     * place.
     */
    public void show() {
        if (dialog != null){
            dialog.show();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = dialogWidth;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void showEntity(SvgEntity svgEntity){
        // The load path is the absolute path that WorksFileHelper.getImageDir returns for the
        // entity's work name. The load is requested just before showing.
        GlideImageLoader2.loadImage(imageView, WorksFileHelper.getImageDir(context, svgEntity.getWorkName()).getAbsolutePath());
        show();
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Sets dialog to null, so later show(), dismiss() and release() calls do nothing.
     */
    public void release() {
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks are ignored. Even with one, the dialog is not dismissed here.
        if(listener == null){
            return;
        }
        switch (v.getId()){
            case R.id.delete:
                listener.onDelete();
                break;
            case R.id.share:
                listener.onShare();
                break;
            case R.id.edit:
                listener.onEdit();
                break;
            case R.id.redraw:
                listener.onRedraw();
                break;
            case R.id.download:
                listener.onDownload();
                break;
        }
    }

    /**
     * Chooses whether the delete button is shown; only MINE_MODE makes it visible.
     */
    public enum HomeEditDialogModelEnum{
        HOME_MODE, MINE_MODE
    }

    public interface ActionListener{
        void onDelete();

        void onShare();

        void onEdit();

        void onRedraw();

        void onDownload();
    }
}
