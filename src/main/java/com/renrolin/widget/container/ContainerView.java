package com.renrolin.widget.container;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Layout kind 4. Later rows name it as their parent and are added to it as a RelativeLayout.
 */
public class ContainerView extends RelativeLayout {

    public ContainerView(Context context) {
        super(context);
    }
}
