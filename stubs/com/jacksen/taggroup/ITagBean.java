// Stand-in for com.jacksen.taggroup.ITagBean (SuperTagGroup, not served): the text and look of one tag.
package com.jacksen.taggroup;

public class ITagBean {
    public final String tag;
    public final int cornerRadius;
    public final int horizontalPadding;
    public final int bgColor;
    public final int textColor;

    private ITagBean(Builder builder) {
        tag = builder.tag;
        cornerRadius = builder.cornerRadius;
        horizontalPadding = builder.horizontalPadding;
        bgColor = builder.bgColor;
        textColor = builder.textColor;
    }

    public static class Builder {
        private String tag = "";
        private int cornerRadius;
        private int horizontalPadding;
        private int bgColor = 0xFFF1F1F1;
        private int textColor = 0xFF333333;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** In px. */
        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** In px. */
        public Builder setHorizontalPadding(int horizontalPadding) {
            this.horizontalPadding = horizontalPadding;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ITagBean create() {
            return new ITagBean(this);
        }
    }
}
