// Stand-in for the ad SDK's AdSlot (an ad view's parent slot): no slot exists here.
package app.ads.slot;

public class AdSlot {
}
