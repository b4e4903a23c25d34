package com.cmcc.migupaysdk.activity;

import android.app.Activity;

/**
 * @Description: 支付SDK各界面的基类，界面自行去掉标题栏并按名字加载布局
 */
public class BaseActivity extends Activity {
}
