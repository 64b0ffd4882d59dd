/*
 * Shows the play-time permission prompt as a dialog fragment that a touch outside cannot close. It
 * logs a show event when created and a "no" event when the back key is pressed. Each time it
 * resumes, it runs PermissionCheckOnSubscribe on the io scheduler and hands the outcome to
 * PermissionCheckSubscriber on the UI thread, so permission is checked again after the user comes
 * back from elsewhere. The result is kept in permissionGranted and reported as "keyBool" through
 * onResult when the view is destroyed.
 */
package com.ct.rantu.download.time;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.tools.BundleBuilder;
import com.norrirel.uikit.widget.toast.NGToast;
import com.vellatia.commonlibrary.stat.aclog.StatFactory;
import com.ct.rantu.R;
import com.ct.rantu.business.util.schedulers.SchedulerProvider;
import com.ct.rantu.platformadapter.gundam.AbstractSimpleDialogFragment;
import cn.elravo.svg.SvgDrawables;

import rx.Observable;

public class GamePlayedTimeDialog extends AbstractSimpleDialogFragment
    implements DialogInterface.OnKeyListener {

    // 用户授权结果
    boolean permissionGranted = false;

    boolean dismissed = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatFactory.newEvent("timeauthor_show")
            .commit();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_played_permission, container, false);
        // Both click listeners receive this fragment so they can set the result and dismiss it.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new CancelClickListener(this));
        rootView.findViewById(R.id.tv_ok).setOnClickListener(new ConfirmClickListener(this));

        View fireIconView = rootView.findViewById(R.id.iv_fire_icon);
        Drawable drawable = SvgDrawables.tintDrawable(getContext(), R.raw.r2_appreciate_small_fire_icon,
            R.color.ng_custom_skin_color_6_selector);

        fireIconView.setBackgroundDrawable(drawable);
        // 返回按钮监听
        this.mDialog.setOnKeyListener(this);
        return rootView;
    }

    /**
     * 弹出通知并且关闭对话框
     */
    public final void showToastAndDismiss() {
        // 弹出 toast
        NGToast.showMessage(getContext().getString(R.string.get_game_played_permission_failure));
        // 标记为定义对话框关闭操作的结果
        permissionGranted = false;
        // The flag is set false before dismissing because onDestroyView reports whatever value it
        // holds at that moment.
        dismissInternal(false);
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With outside touches ignored, the dialog closes only through the buttons, the back key
        // or the toast path.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The result is reported on view destruction, so every way of closing ends in the same
        // callback carrying the current flag.
        onResult(new BundleBuilder()
                .putBoolean("keyBool", permissionGranted)
                .bundle
        );
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so a permission granted in another screen is
        // picked up when the user returns.
        Observable.create(new PermissionCheckOnSubscribe(this))
            .subscribeOn(
                SchedulerProvider
                    .getInstance()
                    .io()
            )
            // 切换到Android主线程
            .observeOn(
                SchedulerProvider
                    .getInstance()
                    .ui()
            )
            .subscribe(new PermissionCheckSubscriber(this));
    }

    // 点击返回按钮
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the back key so the dialog's default cancel does not also run.
        // Other keys return false and are handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StatFactory.newEvent("timeauthor_click")
                .add("result", "no")
                .commit();
            // 点击返回按钮也是结果false
            permissionGranted = false;
            dismissInternal(false);
            return true;
        }
        return false;
    }
}
