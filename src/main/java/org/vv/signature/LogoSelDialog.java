/*
 * A dialog offering two choices, album or camera, that reports the choice to the IListener passed
 * at construction and then dismisses itself. It only reports the tap: the listener decides what to
 * do, and it is called before the dialog closes.
 */
package org.vv.signature;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class LogoSelDialog extends Dialog {
    ImageView ivAlbum, ivCamera;
    /**
     * It must be non-null, since both click handlers call it without a check.
     */
    private IListener listener;

    public LogoSelDialog(Context context, int themeResId, IListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_logo_sel);
        ivAlbum = findViewById(R.id.iv_album);
        // These views exist only after onCreate runs, which the framework does when the dialog is
        // first shown.
        ivCamera = findViewById(R.id.iv_camera);

        ivAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.albumClick();
                dismiss();
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cameraClick();
                dismiss();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each callback runs from a click handler, just before the dialog is dismissed.
     */
    public interface IListener {
        void albumClick();
        void cameraClick();
    }
}
