// Replacement for the consent dialog library (not served): a DialogFragment with a short
// agreement text and an agree and a refuse button, each calling its listener method and closing.
package com.thjhsoft.protocal;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class UserPrivacyProtocolDialog extends DialogFragment {
    private static final String DEFAULT_TEXT = "感谢您使用本应用。请阅读并同意《用户协议》和《用户隐私声明》："
            + "收藏、卡片和日记只保存在本机，相机和相册只在您选择图片时使用。";
    private IListener listener;

    /** A null text shows the default agreement text. */
    public static UserPrivacyProtocolDialog newInstance(String text) {
        UserPrivacyProtocolDialog dialog = new UserPrivacyProtocolDialog();
        Bundle args = new Bundle();
        args.putString("text", text == null ? DEFAULT_TEXT : text);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("用户协议与隐私声明")
                .setMessage(requireArguments().getString("text"))
                .setPositiveButton("同意", (d, which) -> listener.agree())
                .setNegativeButton("不同意", (d, which) -> listener.refuse())
                .create();
    }

    public interface IListener {
        void agree();

        void refuse();
    }
}
