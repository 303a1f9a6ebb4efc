package com.meltavio.sdk.v3.base;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 界面的基类: FragmentActivity, 以便使用 getSupportFragmentManager()。
 */
public class BaseActivity extends FragmentActivity {
}
