/*
 * Deducts a conversion's cost from the activity's local score and redisplays it once
 * ConvertInputClickListener's delayed post fires.
 */
package com.obbelix.bangbang.activity.setting;

class  ConvertDeductRunnable implements Runnable{   //积分扣除

    final ConvertInputClickListener dialogListener;

    ConvertDeductRunnable(ConvertInputClickListener listener){
        dialogListener = listener;
    }

    @Override
    public void run() {
        // Runs only if the new score stays non-negative and networkReady, which
        // ConvertResponseListener sets, is true at this moment; e.g. score 100, count 3, rate 20
        // leaves 40, while rate 40 skips the deduction.
        if (!((dialogListener.activity.totalScore - dialogListener.activity.conversionCount * dialogListener.activity.exchangeRate) >= 0.0F) || !dialogListener.activity.networkReady) return;

        //扣除积分
        dialogListener.activity.totalScore = (int) (dialogListener.activity.totalScore - dialogListener.activity.conversionCount * dialogListener.activity.exchangeRate);

        //更新UI
        dialogListener.activity.showScoreText(dialogListener.activity.totalMoneyView, String.valueOf(dialogListener.activity.totalScore));
    }
}
