/* Stand-in for the StartApp SDK (not used here): plain views, nothing is shown or sent. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    /**
     * A plain view; the StartApp banner would load an ad.
     */
    public Banner(Context context) {
        super(context);
    }
}
