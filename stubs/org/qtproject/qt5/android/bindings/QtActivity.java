// Stand-in for Qt's Android binding (the app's host framework, served by no registry here): a plain
// Activity, since EvviZaActivity calls only what Activity has.
package org.qtproject.qt5.android.bindings;

public class QtActivity extends android.app.Activity {}
