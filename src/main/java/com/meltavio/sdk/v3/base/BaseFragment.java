package com.meltavio.sdk.v3.base;

import androidx.fragment.app.Fragment;

/**
 * SDK 界面 Fragment 的基类。
 */
public class BaseFragment extends Fragment {
}
