package com.evviza;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class EvviZaActivityTest
{
    @Before
    public void launch() throws Exception
    {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evviza");
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().destroy();
    }

    @Test
    public void launchTakesTheUsbManager()
    {
        assertEquals(0, EvviZaActivity.openEvviZa(1, 2));
    }
}
