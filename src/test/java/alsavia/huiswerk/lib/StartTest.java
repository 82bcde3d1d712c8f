package alsavia.huiswerk.lib;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStarts() {
        HuisWerkMain main = Robolectric.buildActivity(HuisWerkMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getSupportActionBar());
    }
}
