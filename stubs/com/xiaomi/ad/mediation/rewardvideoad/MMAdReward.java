// Stand-in for the ad SDK (not served by any registry): the reward handed on when a video ends.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
