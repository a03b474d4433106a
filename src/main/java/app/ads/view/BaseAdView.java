/*
 * Base for ad views: each subclass implements load, and release drops the activity reference and
 * empties the container.
 */
package app.ads.view;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.slot.AdSlot;

import com.androidx.basis.fore.ent.BasisEntry;

public abstract class BaseAdView {
    public Activity activity;
    public ViewGroup container;
    public boolean loaded;
    public int slotType;
    public AdSlot parentSlot;
    public BasisEntry entry;

    public abstract void load();

    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (container != null) {
            // Removing the child views detaches whatever this object placed in the container,
            // while the container reference itself is kept.
            container.removeAllViews();
        }
    }
}
