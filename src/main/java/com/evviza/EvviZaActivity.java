/*
 * Qt-based Android activity that keeps the USB manager and a single open device connection in
 * static fields, so its static methods work without an activity instance. openEvviZa finds the
 * first attached device matching a vendor and product ID, opens it, claims interface 0 and returns
 * the connection's file descriptor, or 0 on failure. closeEvviZa releases that interface and
 * closes the connection. onCreate must run before openEvviZa, because it assigns the manager.
 */
package com.evviza;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

import org.qtproject.qt5.android.bindings.QtActivity;

public class EvviZaActivity extends QtActivity
{
    private static EvviZaActivity m_instance;
    private static String TAG = "TAG";
    private static UsbManager manager;
    private static UsbDeviceConnection connection = null;
    private static UsbDevice usbDevice = null;

    public EvviZaActivity()
    {
        m_instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // openEvviZa and connectToDevice depend on this assignment having run first.
        manager = (UsbManager)getSystemService(Context.USB_SERVICE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Opens the device, force-claims interface 0 (detaching any kernel driver) and returns its
     * file descriptor, or 0 if opening or claiming fails.
     */
    private static int connectToDevice(UsbDevice device)
    {
        connection = manager.openDevice(device);

        if (connection != null) {
            UsbInterface control = device.getInterface(0);
            if (connection.claimInterface(control, true)) {
                return connection.getFileDescriptor();
            }
            connection.close();
        }
        return 0;
    }

    public static int openEvviZa(int vid, int pid)
    {
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        for (Iterator<UsbDevice> deviceIterator = deviceList.values().iterator(); deviceIterator.hasNext();) {
            UsbDevice device = deviceIterator.next();
            // The first matching device wins, and any later device with the same IDs is ignored.
            if ((device.getVendorId() == vid) && (device.getProductId() == pid)) {
                usbDevice = device;
                return connectToDevice(device);
            }
        }

        return 0;
    }

    public static void closeEvviZa()
    {
        // Needs an earlier successful openEvviZa, so that both connection and usbDevice are set.
        connection.releaseInterface(EvviZaActivity.usbDevice.getInterface(0));
        connection.close();
        EvviZaActivity.usbDevice = null;
    }
}
