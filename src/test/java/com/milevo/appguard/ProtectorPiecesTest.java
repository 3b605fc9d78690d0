/*
 * A Robolectric smoke test that calls FreeTrialController's two static methods and runs ScanTask's
 * background step directly on the app's code path, expecting null. It then loads each class that
 * has a source file in the two listed packages.
 */
package com.milevo.appguard;

import android.content.Context;

import com.mellavo.trial.FreeTrialController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ProtectorPiecesTest {
    @Test
    public void trialCallsAndScanRunAgainstTheStandInAndEveryFileIsBuilt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FreeTrialController.callTrialWaterMark("trial", context);
        FreeTrialController.callTrialMsgBox("trial", context);
        assertNull(new ScanTask().doInBackground("scan", "list", context.getPackageCodePath()));

        for (String dir : new String[] {"com/mellavo/trial", "com/milevo/appguard"}) {
            // Names come from the files under src/main/java, resolved against the working
            // directory; Class.forName also runs each class's static initialiser.
            for (File source : new File("src/main/java", dir).listFiles()) {
                Class.forName((dir + "/" + source.getName().replace(".java", "")).replace('/', '.'));
            }
        }
    }
}
