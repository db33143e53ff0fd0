package com.evvanor.common.service.distribute;

import android.app.Activity;

/**
 * A channel with its own privacy page.
 */
public interface ISecret {
    /**
     * @return true when the channel showed its page
     */
    boolean showPrivacy(Activity activity);
}
