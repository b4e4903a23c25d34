/*
 * Runnable that, when run, calls runAlipay on the given AlipayConfirm with the sdkAddr captured at
 * construction.
 */
package com.cmcc.migupaysdk.pay;

class AlipayConfirmRunnable implements Runnable {
    private final String sdkAddr;
    final AlipayConfirm confirm;

    AlipayConfirmRunnable(AlipayConfirm confirm, String sdkAddr) {
        this.confirm = confirm;
        this.sdkAddr = sdkAddr;
    }

    public void run() {
        confirm.runAlipay(sdkAddr);
    }
}
