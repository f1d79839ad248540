/*
 * An accessibility service that starts LongRunningService once the system connects it; it ignores
 * accessibility events and interrupts.
 */
package com.norvirix;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class Instaservice extends AccessibilityService {
    @Override
    protected void onServiceConnected() {
        Intent intent=new Intent(getBaseContext(),LongRunningService.class);
        startService(intent);


        super.onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {


    }

    @Override
    public void onInterrupt() {

    }
}
