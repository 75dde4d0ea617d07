/*
 * Builds three storage path strings once, when the class is initialized, from App's cache and
 * files directories, so App.getInstance() must already return a live instance by then.
 */
package com.dalmelor.knowledge.config;

import com.dalmelor.knowledge.base.App;

import java.io.File;

public class DirConfig {
    /**
     * No trailing separator here, unlike DOWNLOAD and PHOTO.
     */
    public static final String HTTP_CACHE = App.getInstance().getCacheDir() + File.separator
            + "HttpCache";
    public static final String DOWNLOAD = App.getInstance().getFilesDir().getAbsolutePath()
            + File.separator
            + "download"+ File.separator;

    public static final String PHOTO = App.getInstance().getFilesDir().getAbsolutePath()
            + File.separator
            + "photo"+ File.separator;
}
