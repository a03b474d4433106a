// Stand-in for the ad/"wall" SDK's BasisEntry (an ad slot's settings): no ad slot exists here.
package com.androidx.basis.fore.ent;

public class BasisEntry {
}
