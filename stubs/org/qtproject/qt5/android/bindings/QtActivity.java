// Stand-in for Qt's Android binding, served by no registry here: a plain Activity.
package org.qtproject.qt5.android.bindings;

/**
 * Empty body, unlike Qt's QtActivity, which loads and starts the Qt runtime.
 */
public class QtActivity extends android.app.Activity {}
