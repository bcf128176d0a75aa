// Stand-in for DUtil (not served): what to download and where to.
package com.othershe.dutil.download;

import android.content.Context;

public class DBuilder {
    String url, path, name;
    int childTaskCount = 1;

    public DBuilder(Context context) {
    }

    public DBuilder url(String url) { this.url = url; return this; }
    public DBuilder path(String path) { this.path = path; return this; }
    public DBuilder name(String name) { this.name = name; return this; }
    public DBuilder childTaskCount(int count) { this.childTaskCount = count; return this; }

    public DownloadManger build() {
        return new DownloadManger(this);
    }
}
