package com.garravio.dialog;

import android.animation.AnimatorSet;
import android.content.Context;

/**
 * A BaseDialog whose enter and exit animations are AnimatorSets (null for none).
 */
public abstract class BaseAnimDialog extends BaseDialog {

    public BaseAnimDialog(Context context) {
        super(context);
    }

    /**
     * Narrows BaseDialog's Object hook to AnimatorSet. BaseDialog plays any Animator and treats
     * null as no animation.
     */
    @Override
    public abstract AnimatorSet setEnterAnim();

    @Override
    public abstract AnimatorSet setExitAnim();
}
