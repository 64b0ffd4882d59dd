/*
 * Checks that ProgressTextView moves its shown percentage gradually: a second setProgress during
 * the first animation leaves the text at the earlier target, 20.00%, and after the main looper
 * runs two seconds of queued work it shows 60.00%, with two decimals.
 */
package com.ct.rantu.download.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The percentage that a downloading row animates. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTextViewTest {
    @Test
    public void aNewProgressDuringAnAnimationAnimatesOnFromThePreviousTarget() {
        ProgressTextView text = new ProgressTextView(RuntimeEnvironment.getApplication());
        text.setProgress(20);
        text.setProgress(60);
        assertEquals("20.00%", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("60.00%", text.getText().toString());
    }
}
