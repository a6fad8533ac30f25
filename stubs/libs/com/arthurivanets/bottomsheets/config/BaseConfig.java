// Stand-in for the bottom sheets library's BaseConfig: the settings a sheet is built with.
package com.arthurivanets.bottomsheets.config;

public interface BaseConfig {

    /**
     * Color laid over the screen behind the sheet.
     */
    int getDimColor();
}
