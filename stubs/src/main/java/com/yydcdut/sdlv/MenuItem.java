// Stand-in for the sliding list's MenuItem: one button of a row's menu, made by its Builder.
package com.yydcdut.sdlv;

import android.graphics.drawable.Drawable;

public class MenuItem {
    int width;
    Drawable background;
    String text;
    /**
     * Here the direction is only handed back to the click listener; the sliding list also places
     * the button on the side it names.
     */
    int direction;
    int textColor;
    int textSize;

    public static class Builder {
        private final MenuItem item = new MenuItem();

        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
