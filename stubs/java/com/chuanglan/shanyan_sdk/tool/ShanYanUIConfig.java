/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: the auth-page configuration.
 * The stand-in's page uses the nav text, the login button text, the custom views and the custom
 * privacy alert view; every other value is kept but not used.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    private final Builder builder;

    private ShanYanUIConfig(Builder builder) {
        this.builder = builder;
    }

    public String getNavText() {
        return builder.navText;
    }

    public String getLogBtnText() {
        return builder.logBtnText;
    }

    public List<CustomView> getCustomViews() {
        return builder.customViews;
    }

    public View getCustomPrivacyAlertView() {
        return builder.customPrivacyAlertView;
    }

    /**
     * A view added with addCustomView; clicks go to listener when it is not null.
     */
    public static class CustomView {
        public final View view;
        public final boolean isFinish;
        public final boolean type;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            this.view = view;
            this.isFinish = isFinish;
            this.type = type;
            this.listener = listener;
        }
    }

    public static class Builder {
        // used by the stand-in's page
        private String navText = "";
        private String logBtnText = "";
        private final List<CustomView> customViews = new ArrayList<>();
        private View customPrivacyAlertView;
        // kept, not used
        private boolean isDialog, isBottom;
        private int dialogWidth, dialogHeight, dialogOffsetX, dialogOffsetY;
        private Drawable authBGImg, logBtnImg, checkedImg, uncheckedImg;
        private boolean navReturnImgHidden, logoHidden, numberBold, sloganHidden, privacyState, checkBoxHidden;
        private int navReturnBtnWidth, navReturnBtnHeight, numFieldOffsetY, numberSize, sloganOffsetY, sloganTextSize;
        private int logBtnOffsetY, logBtnWidth, logBtnHeight, checkBoxWidth, checkBoxHeight, privacyOffsetX;
        private int privacyOffsetBottomY, privacyTextSize, privacyBaseColor, privacyColor;
        private boolean privacyNameUnderline, privacyOffsetGravityLeft, operatorPrivacyAtLast, privacySmhHidden;
        private String privacyOneName, privacyOneUrl, privacyTwoName, privacyTwoUrl;
        private String[] privacyText;

        public Builder() {
        }

        public Builder addCustomPrivacyAlertView(View view) {
            customPrivacyAlertView = view;
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int offsetX, int offsetY, boolean isBottom) {
            this.isDialog = isDialog;
            dialogWidth = width;
            dialogHeight = height;
            dialogOffsetX = offsetX;
            dialogOffsetY = offsetY;
            this.isBottom = isBottom;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            authBGImg = drawable;
            return this;
        }

        public Builder setNavText(String text) {
            navText = text;
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            navReturnImgHidden = hidden;
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            navReturnBtnWidth = width;
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            navReturnBtnHeight = height;
            return this;
        }

        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            // isFinish is kept on the CustomView but this stub's page never closes on a custom
            // view click; the real SDK closes the auth page when it is true.
            customViews.add(new CustomView(view, isFinish, type, listener));
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            logoHidden = hidden;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            numberBold = bold;
            return this;
        }

        public Builder setNumberSize(int size) {
            numberSize = size;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            sloganOffsetY = offsetY;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            sloganTextSize = size;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            sloganHidden = hidden;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            logBtnImg = drawable;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            checkedImg = drawable;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            uncheckedImg = drawable;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            checkBoxWidth = width;
            checkBoxHeight = height;
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            privacyOffsetX = offsetX;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            // Only stored: the page's CheckBox always starts unchecked in this stub, while the
            // real SDK opens the page with this state.
            privacyState = checked;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            // Only stored: the CheckBox is always shown on this stub's page, while the real SDK
            // hides it when this is true.
            checkBoxHidden = hidden;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            privacyOffsetBottomY = offsetY;
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean underline) {
            privacyNameUnderline = underline;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            privacyOffsetGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            privacyTextSize = size;
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean atLast) {
            operatorPrivacyAtLast = atLast;
            return this;
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            privacySmhHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            privacyBaseColor = baseColor;
            this.privacyColor = privacyColor;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOneName = name;
            privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwoName = name;
            privacyTwoUrl = url;
            return this;
        }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) {
            privacyText = new String[]{text1, text2, text3, text4, text5};
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
