// Stand-in for AdMob's RewardItem, not the real SDK: empty.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
