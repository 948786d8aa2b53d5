/*
 * Decides when reward ads are due from two shared-preference values: the app open count, which
 * incrementOpenCount raises by one, and the last reward time, which recordRewardTime sets to now.
 */
package com.cytebex.learntodraw.utils;

import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;

public class AdRewardHelper {
  private static final int OPEN_MAX_COUNT = 3;
  /**
   * 1200 * 1000 ms is 20 minutes after a recorded reward, during which no reward ad is shown.
   */
  private static final long FREE_AD_PERIOD = 1200 * 1000;
  private static final String SP_KEY_EARN_REWARD_TIME = "sp_earned_reward_time";
  private static final String SP_KEY_OPEN_APP_COUNT = "sp_open_app_count";

  public static boolean shouldShowReward() {
    SharedPrefHelper spHelper = (new SharedPrefHelperFactory()).getInstance();
    long rewardTime = spHelper.getLong(SP_KEY_EARN_REWARD_TIME);
    long now = System.currentTimeMillis();
    boolean pass = now - rewardTime > FREE_AD_PERIOD;
    int cunshu = spHelper.getInt(SP_KEY_OPEN_APP_COUNT, 0);
    // Both conditions must hold: more than three opens and over 20 minutes since the last reward.
    // Example: a count of 4 with the last reward 25 minutes ago gives true; a count of 3 gives
    // false.
    if (cunshu > OPEN_MAX_COUNT && pass) {
      return true;
    }
    return false;
  }

  public static void recordRewardTime() {
    SharedPrefHelperFactory spFactory = new SharedPrefHelperFactory();
    SharedPrefHelper spHelper = spFactory.getInstance();
    spHelper.put(SP_KEY_EARN_REWARD_TIME, System.currentTimeMillis());
  }

  public static void incrementOpenCount() {
    SharedPrefHelper spHelper = (new SharedPrefHelperFactory()).getInstance();
    spHelper.put(SP_KEY_OPEN_APP_COUNT, spHelper.getInt(SP_KEY_OPEN_APP_COUNT, 0) + 1);
  }
}
