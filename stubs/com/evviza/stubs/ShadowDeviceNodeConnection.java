// Stand-in for the EvviZa USB device node: the connection's descriptor is the file its device names.
package com.evviza.stubs;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.IOException;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

@Implements(UsbDeviceConnection.class)
public class ShadowDeviceNodeConnection extends ShadowUsbDeviceConnection
{
    @RealObject private UsbDeviceConnection real;
    private ParcelFileDescriptor node;

    /**
     * Unlike Android's system-opened USB descriptor, this opens the file the device names once,
     * then reuses it.
     */
    @Implementation
    protected int getFileDescriptor() throws IOException
    {
        if (node == null) {
            String name = ReflectionHelpers.<UsbDevice>getField(real, "mDevice").getDeviceName();
            node = ParcelFileDescriptor.open(new File(name), ParcelFileDescriptor.MODE_READ_WRITE);
        }
        return node.getFd();
    }

    @Implementation
    protected void close() throws IOException
    {
        node.close();
    }
}
