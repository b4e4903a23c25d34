/*
 * Pairs a third-party authentication id with its listener; MiguUI.setThirdAuthn creates one per id
 * and stores it in a map keyed by that id.
 */
package com.cmcc.migusso.sdk.ui;

/**
 * 第三方认证控件信息封装
 * 
 */
public class ThirdEventProcess {
	private Integer thirdEventId;
	private ThirdEventListener thirdListener;

	/**
	 * 构造函数
	 * 
	 * @param thirdEventId
	 *            监听方法ID
	 * @param thirdListener
	 *            监听方法
	 */
	public ThirdEventProcess(Integer thirdEventId,
			ThirdEventListener thirdListener) {
		// The id is also the MiguUI map key, so setThirdEventId does not move an existing entry.
		this.thirdEventId = thirdEventId;
		this.thirdListener = thirdListener;
	}

	public Integer getThirdEventId() {
		return thirdEventId;
	}

	public ThirdEventListener getThirdListener() {
		return thirdListener;
	}

	public void setThirdEventId(Integer thirdEventId) {
		this.thirdEventId = thirdEventId;
	}

	public void setThirdListener(ThirdEventListener thirdListener) {
		this.thirdListener = thirdListener;
	}

}
