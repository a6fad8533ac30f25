// Stand-in for the bottom sheets library's Config: the default sheet settings, made by its Builder.
package com.arthurivanets.bottomsheets.config;

import android.app.Activity;

public class Config implements BaseConfig {

    private final int dimColor;

    private Config(int dimColor) {
        this.dimColor = dimColor;
    }

    @Override
    public int getDimColor() {
        return dimColor;
    }

    public static class Builder {

        public Builder(Activity activity) {
        }

        public Config build() {
            // Black at 60% opacity.
            return new Config(0x99000000);
        }
    }
}
