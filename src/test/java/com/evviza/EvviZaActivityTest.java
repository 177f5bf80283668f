/*
 * Robolectric tests for the static openEvviZa and closeEvviZa calls, run against fake USB devices.
 * Before each test, the app's launcher activity is built and destroyed. Next, attach registers
 * fake devices with the shadowed UsbManager. openEvviZa(vendor, product) must return 0 unless one
 * device matches both ids. A returned descriptor is checked by resolving /proc/self/fd/<fd> back
 * to the device's file.
 */
package com.evviza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.*;
import java.io.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class EvviZaActivityTest
{
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void launch() throws Exception
    {
        // The class is found through the launcher intent rather than named.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evviza");
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // The tests call openEvviZa only after destroy, so what launch sets up must outlive the
        // activity.
        Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().destroy();
    }

    private String attach(int vid, int pid) throws IOException
    {
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new UsbInterface[] {new UsbInterface(0, 0, null, 255, 0, 0)});
        // The device name is a fresh temp file, which the stub connection opens as the descriptor.
        String node = folder.newFile().getCanonicalPath();
        UsbDevice device = new UsbDevice.Builder(node, vid, pid, 255, 0, 0, null, null, "1",
                new UsbConfiguration[] {config}, null, false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // Passing true grants permission to the device.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class))
                .addOrUpdateUsbDevice(device, true);
        return node;
    }

    @Test
    public void launchTakesTheUsbManager()
    {
        assertEquals(0, EvviZaActivity.openEvviZa(1, 2));
    }

    @Test
    public void openGivesTheDescriptorOfTheDeviceMatchingBothIds() throws IOException
    {
        // Device (1,1) shares the vendor id, so a vendor-only match could wrongly select it.
        attach(1, 1);
        String node = attach(1, 2);
        assertEquals(0, EvviZaActivity.openEvviZa(1, 3));
        assertEquals(0, EvviZaActivity.openEvviZa(3, 2));
        int fd = EvviZaActivity.openEvviZa(1, 2);
        assertEquals(node, new File("/proc/self/fd/" + fd).getCanonicalPath());
    }

    @Test
    public void closeClosesTheConnection() throws IOException
    {
        String node = attach(1, 2);
        int fd = EvviZaActivity.openEvviZa(1, 2);
        EvviZaActivity.closeEvviZa();
        // A closed descriptor no longer resolves to the node's path.
        assertNotEquals(node, new File("/proc/self/fd/" + fd).getCanonicalPath());
    }
}
