package com.garravio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's DialogFragments: inflates getLayoutId(), hands the view to viewCreated(), and
 * on start places the window by getGravity()/getX()/getY() at setWidthScale() of the screen width.
 * showDialog() shows it at once, so its views exist when it returns.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private boolean closing;

    public abstract int getLayoutId();

    public abstract void viewCreated(@NonNull View v, @Nullable Bundle savedInstanceState);

    public abstract int getX();

    public abstract int getY();

    public abstract float setWidthScale();

    public abstract boolean hasTitle();

    /** An anim resource played on the content when shown, or 0. */
    public abstract int animIn();

    /** An anim resource played on the content before it is dismissed, or 0. */
    public abstract int animOut();

    public abstract boolean dimAmountIsZero();

    public abstract int getGravity();

    /** Called once the dialog has been dismissed. */
    public abstract void dismissDialog();

    /** The content view; callers use it only while the dialog is shown. */
    @NonNull
    @Override
    public View getView() {
        return super.getView();
    }

    public void showDialog(FragmentManager fm) {
        // Lets an earlier dismiss of this same dialog finish before it is shown again.
        if (isAdded()) fm.executePendingTransactions();
        // Still added after the pending transactions ran means it is already showing, and showNow
        // on an added fragment throws.
        if (isAdded()) return;
        // showNow commits synchronously, so the view exists when showDialog returns. The simple
        // class name is the tag.
        showNow(fm, getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isCancelable());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog gets its content, so it is done
        // here and not in onStart.
        if (!hasTitle()) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can be null here, and then the window is left unplaced.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.x = getX();
        params.y = getY();
        // Width follows the screen and height the content. Example: a scale of 0.9 on a screen
        // 1080 px wide gives 972 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * setWidthScale());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Otherwise the window keeps the theme's dim.
        if (dimAmountIsZero()) params.dimAmount = 0f;
        window.setAttributes(params);
        // onStart runs on every restart of the fragment, so the in-animation also plays when
        // returning to the app with the dialog open.
        if (animIn() != 0 && super.getView() != null) {
            super.getView().startAnimation(AnimationUtils.loadAnimation(requireContext(), animIn()));
        }
    }

    @Override
    public void dismiss() {
        View view = super.getView();
        // A dismiss that arrives while the out-animation is running closes the dialog at once.
        if (animOut() == 0 || view == null || closing) {
            super.dismiss();
            return;
        }
        // Cleared in onAnimationEnd just before the real dismiss.
        closing = true;
        Animation out = AnimationUtils.loadAnimation(requireContext(), animOut());
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                closing = false;
                BaseDialogFragment.super.dismiss();
            }
        });
        view.startAnimation(out);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, back press and outside touch included, since a cancelled dialog
        // is also dismissed.
        dismissDialog();
    }
}
