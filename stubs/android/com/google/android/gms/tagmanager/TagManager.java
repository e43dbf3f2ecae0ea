// Stand-in for Google Tag Manager: no container is loaded; pushes go to a local data layer.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null)
            instance = new TagManager();
        return instance;
    }

    public void loadContainerDefaultOnly(String containerId, int defaultContainerResourceId) {
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }
}
