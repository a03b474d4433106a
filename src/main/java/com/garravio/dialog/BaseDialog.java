package com.garravio.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's plain dialogs: the layout from getContentViewId() on a transparent window that
 * is setWidthScale() of the screen wide, then init(). The views exist once show() returns. The
 * anim hooks may return an Animator (played on the content view when shown / before dismissing) or
 * null for none.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mcontext;
    private boolean exiting;

    public BaseDialog(Context context) {
        super(context);
        mcontext = context;
    }

    public Context getMcontext() {
        return mcontext;
    }

    public abstract void init();

    public abstract int getContentViewId();

    public abstract float setWidthScale();

    public abstract Object setEnterAnim();

    public abstract Object setExitAnim();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature requested after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a screen 1080 px wide with a scale of 0.8 gives a window 864 px wide.
        params.width = (int) (mcontext.getResources().getDisplayMetrics().widthPixels * setWidthScale());
        window.setAttributes(params);
        // init runs after setContentView, so findViewById finds the layout's views.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        play(setEnterAnim(), null);
    }

    @Override
    public void dismiss() {
        // Closes at once on a second dismiss during the exit animation, when not shown, or when
        // there is no exit Animator. Otherwise exiting is set and the listener closes the dialog
        // when the animation ends.
        if (exiting || !isShowing() || !play(setExitAnim(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed so that the same Animator, if setExitAnim returns it again, doesn't
                // carry a stale dismiss.
                animation.removeListener(this);
                exiting = false;
                BaseDialog.super.dismiss();
            }
        })) {
            super.dismiss();
        } else {
            exiting = true;
        }
    }

    private boolean play(Object anim, Animator.AnimatorListener end) {
        // Anything that is not an Animator, null included, means no animation, and the caller
        // dismisses directly.
        if (!(anim instanceof Animator)) return false;
        View content = findViewById(android.R.id.content);
        Animator animator = (Animator) anim;
        animator.setTarget(content);
        if (end != null) animator.addListener(end);
        animator.start();
        return true;
    }
}
