/*
 * Runs the app's single screen. Android lifecycle callbacks are forwarded to the BA event runtime,
 * which calls the static underscore-prefixed handlers that build the UI, track screen mirroring,
 * open the system cast settings and manage ads, a status notification and an exit panel. Startup
 * runs in a fixed order: onCreate makes or reuses the process-wide processBA, WaitForLayout polls
 * until the root layout has a width, and afterFirstLayout then runs the process and activity
 * globals and raises activity_create and activity_resume; later resumes arrive through
 * ResumeMessage. The nested ResumableSub classes are state machines that are re-entered with
 * results after each Wait For. Most shared state is static and reached through mostCurrent, so
 * handlers assume a current, created instance.
 */
package com.welvato.miracast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.preferenceactivity;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.rootsoft.oslibrary.OSLibrary;

import de.amberhome.locale.AHLocale;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tillekesoft.b4a.ToggleWifiData.ToggleWifiData;

public class main extends Activity implements B4AActivity {
    /**
     * Provider, service and screen-cast manager handed over by the AllShare connector in
     * _callback_event; they stay empty wrappers until its onCreated event succeeds.
     */
    public static JavaObject allShareProvider;
    public static JavaObject umengAgent;
    /**
     * True only between a successful onCreated callback and an onDeleted callback; _label2_click
     * tries the AllShare UI only while it is true.
     */
    public static boolean allShareReady;
    public static String btn3Caption = "";
    public static JavaObject allShareService;
    public static JavaObject screenCastManager;
    /**
     * Set to 0 or 1 by _activity_resume on API 17 and later; older devices keep the value set in
     * _process_globals.
     */
    public static int mirroringState;
    public static boolean ready;
    public static boolean pending;
    /**
     * Starting intent already handled by _handlestartintent, so the same intent is not acted on
     * again at each resume.
     */
    public static IntentWrapper lastIntent;
    /**
     * Notification last built by ResumableSub_Show_Notification; until then it is an uninitialized
     * wrapper and _hide_notification skips the cancel.
     */
    public static NotificationWrapper notification;
    public static String btn4Caption = "";
    /**
     * Set by the START and developer-page clicks so that the next activity_resume shows or loads
     * the interstitial instead of adjusting the banner.
     */
    public static boolean showAdOnClick;
    /**
     * Cleared when an interstitial is shown, so the resume that follows the ad only sets it back
     * to true and leaves the banner alone.
     */
    public static boolean firstResumeDone;
    public static JavaObject shortcutHelper;
    public static adshelper adHelper;
    static boolean afterFirstLayout;
    /**
     * Cache for decodeString: entries 0 to 2 are filled on the first call and reused; entry 3 is
     * rebuilt from the seed on every call.
     */
    private static byte[][] xorKeys;
    /**
     * When true, onPause still raises activity_pause but keeps the activity marked as not paused
     * and keeps mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    static boolean isFirst = true;
    /**
     * Instance that is currently resumed or being created; onPause clears it unless dontPause is
     * set, and every static handler reaches the UI through it.
     */
    public static main mostCurrent;
    /**
     * Set by onPause while the activity is not finishing, so a later onCreate can finish that
     * older instance; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA runtime created once by the first onCreate; it outlives activity instances
     * and raises every event in the class.
     */
    public static BA processBA;
    /**
     * Ensures initializeProcessGlobals runs the process-global setup at most once per process.
     */
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    /**
     * Root view set as the content view; WaitForLayout reads its size to detect the first layout
     * pass.
     */
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists for the key handlers, looked up on the first key event and
     * reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public LabelWrapper _label3 = null;
    public LabelWrapper _label4 = null;
    public AdViewWrapper.InterstitialAdWrapper _interstitialad = null;
    public AdViewWrapper _adview = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
    public PanelWrapper _panel4 = null;
    public PanelWrapper _panel1 = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;

    /**
     * When processBA already exists, an earlier instance recorded in previousOne is finished
     * before this one takes over. The window feature is requested before setContentView, because
     * Android rejects feature requests once content has been added. The activity stays marked as
     * paused until afterFirstLayout finishes. The WaitForLayout runnable goes to the starter
     * helper, and when the helper returns true the first poll is scheduled here 5 ms later.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "com.welvato.miracast",
                    "com.welvato.miracast.main")).loadHtSubs(getClass());
            // Device density is recorded only once, together with the process BA, for later dip
            // and percent conversions.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            WeakReference<Activity> previousOne = main.previousOne;
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (main).");
                    activity.finish();
                }
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Clears the activity BA link until afterFirstLayout sets a new one, so nothing reaches a
        // BA left over from a destroyed instance.
        processBA.sharedProcessBA.activityBA = null;
        setContentView(this.layout = new BALayout(this));
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs once the root layout has a real size, so layouts loaded in activity_create can use
     * percent-of-screen positions. It builds the activity BA, runs the globals and raises
     * activity_create with isFirst, and then raises the first activity_resume itself, because
     * onResume ran before activityBA existed and did not post a ResumeMessage.
     */
    private void afterFirstLayout() {
        // A newer instance may have taken over while the layout poll was waiting; such a stale
        // instance does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, main.processBA, "com.welvato.miracast", "com.welvato.miracast.main");
        main.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Resets the view id counter so views created by this instance are numbered from the
        // start.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(main.processBA)) {
            if (isFirst) {
                main.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            main.processBA.raiseEvent2(null, true, "CREATE", true, "com.welvato.miracast.main", main.processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must be set before the activity globals and before activity_create,
        // since the create handler uses shortcutHelper, umengAgent and adHelper.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        main.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // The create handler can finish or replace the activity, for example through the label
        // check in _activity_create, and then no resume is raised.
        if (this != mostCurrent) {
            return;
        }
        main.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        main.processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on Honeycomb or later, so the
        // menu is rebuilt from the items added during create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items added by the BA runtime; they are only turned into Android menu entries in
     * onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * The home button is enabled only when a handler named activity_actionbarhomeclick exists. A
     * hook that returns true takes over the whole menu. With no collected items the method returns
     * false and no menu is shown; otherwise each item gets its title, an optional icon, a request
     * to show in the action bar when asked for, and a listener that raises its lower-cased event
     * name with _click added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        ArrayList<B4AMenuItem> menuItems = this.menuItems;
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class)
                                .invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    /**
     * The action bar home button is turned into the activity_actionbarhomeclick event; every other
     * item goes to the framework, because collected items already have their own click listeners.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Always returns true so the menu stays available after the hook has run.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    /**
     * Raised only when a handler exists, so activities without one skip the event dispatch.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class object; _getprocessba and the notification builder use it to locate this
     * activity.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * A hook that returns true consumes the key. On API 18 and later, back is always consumed at
     * once and the activity_keypress event is posted to run on the next handler turn. Other keys
     * are handled on the spot by HandleKeyDelayed.runDirectly. When no activity_keypress handler
     * exists, the key goes to the framework unchanged.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            if (kc == KeyEvent.KEYCODE_BACK
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = kc;
                BA.handler.post(delayed);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(kc)) {
                return true;
            }
        }
        return super.onKeyDown(kc, event);
    }

    /**
     * A null result from the activity_keyup event is treated as handled, so only an explicit false
     * lets the key reach the framework.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stores the new intent so that GetStartingIntent in _handlestartintent sees it at the next
     * resume.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Skipped before afterFirstLayout has built _activity and for instances that are no longer
     * current. Open message boxes are dismissed first. activity_pause gets isFinishing as its
     * UserClosed value. Unless dontPause is set, the process is marked paused and mostCurrent is
     * cleared, which makes isAnyActivityVisible return false.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // Only an instance that is not finishing is kept, so a later onCreate can finish it if it
        // is still alive.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Before the first layout activityBA is null and nothing is posted here, because
     * afterFirstLayout raises that first resume itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Results go to processBA first so that pending result callbacks receive them before the hook
     * runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and creates fresh, uninitialized view wrappers
     * on mostCurrent.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, null);
    }

    /**
     * Raises one activity_permissionresult event for each permission, in array order, with a
     * granted flag; ResumableSub_CheckAndRequestNotificationPermission waits for this event.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * True only while some instance is resumed or being created, since onPause clears mostCurrent
     * unless dontPause is set.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * Loads the main layout, which fills the label, checkbox and panel wrappers. Then it starts ad
     * setup, loads the analytics class and the AllShare provider, each in its own try so that one
     * failure only logs, and sets the title label. Finally it checks the app label, installs the
     * shortcut once, and shows or hides the notification according to the checkbox.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        // shortcutHelper is a process global and survives activity restarts, so it is initialized
        // only the first time.
        if (Common.Not(shortcutHelper.IsInitialized())) {
            shortcutHelper.InitializeContext(processBA);
        }
        // Returns at once; ResumableSub_InitAD continues in the background after the mobile ads
        // ready event.
        _initad();
        try {
            umengAgent.InitializeStatic("com.umeng.analytics.MobclickAgent");
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "", 0);
        }
        // Reset before the connector is created; _callback_event sets it to true only when
        // onCreated arrives.
        allShareReady = false;
        try {
            _createserviceprovider();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "No Allshare", 0);
        }
        // Character code 58120 is put in front of the title text.
        main.mostCurrent._label1.setText(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(58120))
                + " MIRACAST"));
        PackageManagerWrapper pm = new PackageManagerWrapper();
        String appName;
        // When the label lookup throws, the activity is finished and the name is set to an empty
        // string, so the comparison below finishes it again.
        try {
            appName = pm.GetApplicationLabel("com.welvato.miracast");
        } catch (Exception e) {
            processBA.setLastException(e);
            main.mostCurrent._activity.Finish();
            appName = "";
        }
        // Closes the activity when the application label is not the expected one
        if (!appName.equals("Miracast")) {
            main.mostCurrent._activity.Finish();
        }
        _createshortcut();
        // Runs after LoadLayout, so the checkbox holds the state stored in the layout.
        if (main.mostCurrent._checkbox1.getChecked()) {
            _show_notification();
        } else {
            _hide_notification();
        }
        return "";
    }

    /**
     * Called through HandleKeyDelayed. Returning true stops the default action. Menu and back both
     * return true, so back never finishes the activity directly; it only toggles the exit panel.
     * Other keys return false and fall through.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        if (keyCode == KeyCodes.KEYCODE_MENU) {
            try {
                umengAgent.RunMethod("onEvent", new Object[]{_getappcontext().getObject(), "menu_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
            // this prevents the menu from showing
            return true;
        }
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            try {
                umengAgent.RunMethod("onEvent", new Object[]{_getappcontext().getObject(), "back_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
            Common.LogImpl("", "", 0);
            // Called delayed, so the exit panel toggles after this key event has finished.
            Common.CallSubDelayed(processBA, getObject(), "showExit");
            return true;
        }
        return false;
    }

    /**
     * Every pause brings the notification in line with the checkbox, so unchecking it and leaving
     * the screen removes the notification. The exit panel is hidden, so the next visit starts
     * without it.
     */
    public static String _activity_pause(boolean userClosed) throws Exception {
        try {
            umengAgent.RunMethod("onPause", new Object[]{_getappcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        if (mostCurrent._checkbox1.getChecked()) {
            _show_notification();
        } else {
            _hide_notification();
        }
        _hideexitpanel();
        return "";
    }

    /**
     * Handles a new starting intent, then rebuilds the START label for the current locale and, on
     * API 17 and later, checks for presentation displays. Any display whose flags include
     * FLAG_PRESENTATION sets mirroringState to 1 and replaces the label with a red STOP. Last
     * comes the ad step: after a START or developer-page click it shows a ready interstitial or
     * loads one; otherwise it applies the banner visibility that adHelper chooses.
     */
    public static String _activity_resume() throws Exception {
        _handlestartintent();
        try {
            umengAgent.RunMethod("onResume", new Object[]{_getappcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", Common.LastException(main.mostCurrent.activityBA).getMessage(), 0);
        }
        AHLocale locale = new AHLocale();
        locale.Initialize();
        CSBuilder builder = new CSBuilder();
        builder.Initialize().Underline().Color(Colors.White);
        // switchObjectToInt returns 0 or 1 when the language matches the first or second listed
        // value, and -1 otherwise, which takes the default branch.
        switch (BA.switchObjectToInt(locale.getISO3Language(), "", "")) {
            case 0:
                builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57565)) + ""));
                break;
            case 1:
                builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57565)) + ""));
                break;
            default:
                builder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57565)) + " START"));
                break;
        }
        // PopAll closes the underline and colour spans opened by Initialize before the text is
        // used.
        builder.PopAll();
        main.mostCurrent._label2.setText(BA.ObjectToCharSequence(builder.getObject()));
        OSLibrary osl = new OSLibrary();
        osl.Initialize(processBA, "");
        if (osl.getSDK() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Reset before scanning, so a display that has gone away since the last resume turns
            // the state back to not mirroring.
            mirroringState = 0;
            main.mostCurrent._label3.setText(BA.ObjectToCharSequence(""));
            new JavaObject().InitializeStatic("android.hardware.display.DisplayManager");
            JavaObject displayManager = _getappcontext()
                    .RunMethodJO("getSystemService",
                    new Object[]{_getappcontext().GetFieldJO("DISPLAY_SERVICE").getObject()});
            Object[] displays = (Object[]) displayManager.RunMethodJO("getDisplays",
                    new Object[]{displayManager.GetFieldJO("DISPLAY_CATEGORY_PRESENTATION").getObject()}).getObject();
            Common.LogImpl("", "" + BA.NumberToString(displays.length) + " " + BA.ObjectToString(displays), 0);
            int last = displays.length - 1;
            for (int index = 0; index <= last; index++) {
                JavaObject display = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), displays[index]);
                Common.LogImpl("",
                        BA.NumberToString(index) + ":"
                        + BA.ObjectToString(display.RunMethod("getName", (Object[]) Common.Null)) + ","
                        + BA.ObjectToString(display.RunMethod("getFlags", (Object[]) Common.Null)), 0);
                // a display with the presentation flag set counts as mirroring
                if ((((int) BA.ObjectToNumber(display.RunMethod("getFlags", (Object[]) Common.Null)))
                        & Display.FLAG_PRESENTATION) == Display.FLAG_PRESENTATION) {
                    main.mostCurrent._label3.setText(BA.ObjectToCharSequence("Mirroring"));
                    mirroringState = 1;
                    CSBuilder stopBuilder = new CSBuilder();
                    stopBuilder.Initialize().Underline().Color(Colors.Red);
                    stopBuilder.Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(57565)) + " STOP"));
                    stopBuilder.PopAll();
                    main.mostCurrent._label2.setText(BA.ObjectToCharSequence(stopBuilder.getObject()));
                }
            }
        }
        if (showAdOnClick) {
            showAdOnClick = false;
            if (main.mostCurrent._interstitialad.getReady()) {
                // Cleared so that the resume after the interstitial closes only sets the flag
                // again and does not change the banner.
                firstResumeDone = false;
                mostCurrent._interstitialad.Show(mostCurrent.activityBA);
            } else {
                _loadinterstitialad();
            }
        } else if (firstResumeDone) {
            // The banner is touched only when it is initialized, which ResumableSub_InitAD does
            // after consent.
            if (adHelper._shouldhidebanner(1)) {
                if (main.mostCurrent._adview.IsInitialized()) {
                    main.mostCurrent._adview.setVisible(false);
                }
            } else if (main.mostCurrent._adview.IsInitialized()) {
                main.mostCurrent._adview.setVisible(true);
            }
        } else {
            firstResumeDone = true;
        }
        return "";
    }

    /**
     * Handlers for the banner's ad events; they only log.
     */
    public static String _ad_adclosed() throws Exception {
        Common.LogImpl("", "Closed", 0);
        return "";
    }

    public static String _ad_adopened() throws Exception {
        Common.LogImpl("", "Opened", 0);
        return "";
    }

    public static String _ad_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "Failed: " + errorCode, 0);
        return "";
    }

    public static String _ad_receivead() throws Exception {
        Common.LogImpl("", "Adview received", 0);
        return "";
    }

    /**
     * Builds a listener proxy that raises Callback events, handled by _callback_event, and asks
     * the connector for a service provider. The provider only becomes usable once the onCreated
     * event delivers it, and the returned wrapper is not used by _activity_create. A missing
     * connector class throws, which the caller logs.
     */
    public static JavaObject _createserviceprovider() throws Exception {
        JavaObject connector = new JavaObject();
        connector.InitializeStatic("com.sec.android.allshare.ServiceConnector");
        Object listener = connector.CreateEvent(processBA,
                "com.sec.android.allshare.ServiceConnector.IServiceConnectEventListener", "Callback", Common.Null);
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                connector.RunMethod("createServiceProvider", new Object[]{_getappcontext().getObject(), listener}));
    }

    /**
     * Click on the first exit-panel button: opens the store page for this package. A failure to
     * start the activity is only logged.
     */
    public static String _btn3_click() throws Exception {
        try {
            IntentWrapper market = new IntentWrapper();
            market.Initialize("android.intent.action.VIEW", "market://details?id=" + B4AApplication.getPackageName());
            Common.StartActivity(processBA, market.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        return "";
    }

    /**
     * Click on the second exit-panel button: finishes the activity, which raises activity_pause
     * with UserClosed true.
     */
    public static String _btn4_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Receives events from the connector listener. onCreated gives the provider in args[0] and the
     * service in args[1], obtains the screen-cast manager and registers a CallbackM listener.
     * allShareReady is set to true only if every step succeeds. onDeleted clears the flag. Other
     * method names are only logged.
     */
    public static Object _callback_event(String methodName, Object[] args) throws Exception {
        Common.LogImpl("", "Event:" + methodName, 0);
        if (methodName.equals("onCreated")) {
            try {
                allShareProvider = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
                allShareService = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[1]);
                screenCastManager = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        allShareProvider.RunMethod("getScreenCastManager", (Object[]) Common.Null));
                Object listener = screenCastManager.CreateEvent(processBA,
                        "com.sec.android.allshare.screen.ScreenCastManager.IScreenCastEventListener", "CallbackM",
                        Common.Null);
                screenCastManager.RunMethod("setScreenCastEventListener", new Object[]{listener});
                allShareReady = true;
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } else if (methodName.equals("onDeleted")) {
            allShareReady = false;
        }
        return Common.Null;
    }

    /**
     * Screen-cast events from the CallbackM listener are logged and otherwise ignored.
     */
    public static Object _callbackm_event(String methodName, Object[] args) throws Exception {
        Common.LogImpl("", "MEvent:" + methodName, 0);
        return null;
    }

    /**
     * Starts the permission check at once and returns its wrapper; callers Wait For its complete
     * event to receive the boolean it returns.
     */
    public static Common.ResumableSubWrapper _checknotificationpermission() throws Exception {
        ResumableSub_CheckAndRequestNotificationPermission rsub = new ResumableSub_CheckAndRequestNotificationPermission(null);
        rsub.resume(processBA, null);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    /**
     * The class object's string form has the form "class com.welvato.miracast.main"; substring(6)
     * removes the six characters of "class " and leaves the fully qualified name, whose static
     * processBA field is then read by reflection.
     */
    public static JavaObject _getprocessba() throws Exception {
        JavaObject jo = new JavaObject();
        jo.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), jo.GetField("processBA"));
    }

    /**
     * The application context is taken from the context field of the process BA, so it stays valid
     * after an activity is destroyed.
     */
    public static JavaObject _getappcontext() throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessba().GetField("context"));
    }

    /**
     * Fresh wrappers are created for each new activity instance, before activity_create, and
     * LoadLayout or the ad subs fill them in later.
     */
    public static String _globals() throws Exception {
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._label2 = new LabelWrapper();
        mostCurrent._label3 = new LabelWrapper();
        mostCurrent._label4 = new LabelWrapper();
        mostCurrent._interstitialad = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._adview = new AdViewWrapper();
        mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._panel4 = new PanelWrapper();
        mostCurrent._panel1 = new PanelWrapper();
        return "";
    }

    /**
     * Cancels notification id 4, the id used by ResumableSub_Show_Notification; an unbuilt
     * notification is skipped.
     */
    public static String _hide_notification() throws Exception {
        if (notification.IsInitialized()) {
            notification.Cancel(4);
        }
        return "";
    }

    /**
     * Both checks are needed because panel4 and panel1 are created later by
     * ResumableSub_LoadUnifiedNativeAd, and a pause can come first.
     */
    public static String _hideexitpanel() throws Exception {
        if (mostCurrent._panel4.IsInitialized()) {
            mostCurrent._panel4.setVisible(false);
        }
        if (mostCurrent._panel1.IsInitialized()) {
            mostCurrent._panel1.setVisible(false);
        }
        return "";
    }

    /**
     * Handlers for the interstitial's ad events; they only log.
     */
    public static String _iad_adclosed() throws Exception {
        Common.LogImpl("", "Closed", 0);
        return "";
    }

    public static String _iad_adopened() throws Exception {
        Common.LogImpl("", "Opened", 0);
        return "";
    }

    public static String _iad_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "Failed: " + errorCode, 0);
        return "";
    }

    public static String _iad_receivead() throws Exception {
        Common.LogImpl("", "IAd received. Now wait for the right moment to show the ad.", 0);
        return "";
    }

    /**
     * Returns as soon as the first Wait For suspends the sub; banner, interstitial and native ad
     * setup run later.
     */
    public static void _initad() throws Exception {
        new ResumableSub_InitAD(null).resume(processBA, null);
    }

    /**
     * START click. It asks for an ad at the next resume, then stops early on devices below API 16
     * or when wifi was off; turning wifi on means a second tap is needed. After that it tries, in
     * order, the wifi display settings, the cast settings, a vendor display action and the
     * AllShare manager UI. Each failure to start an activity falls through to the next one, and
     * the message is shown only when all fail.
     */
    public static String _label2_click() throws Exception {
        try {
            umengAgent.RunMethod("onEvent", new Object[]{_getappcontext().getObject(), "btn1_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        showAdOnClick = true;
        OSLibrary osl = new OSLibrary();
        osl.Initialize(processBA, "");
        // Below Jelly Bean (API 16) no settings screen is tried at all.
        if (osl.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
            mostCurrent._label3.setText(BA.ObjectToCharSequence("The mobile can't support Miracast!"));
            return "";
        }
        try {
            ToggleWifiData wifi = new ToggleWifiData();
            wifi.Initialize(processBA);
            if (Common.Not(wifi.isWIFI_enabled())) {
                wifi.toggleWIFI();
                mostCurrent._label3.setText(BA.ObjectToCharSequence("Turn on Wifi"));
                return "";
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "enable wifi error", 0);
        }
        mostCurrent._label3.setText(BA.ObjectToCharSequence(""));
        try {
            IntentWrapper i = new IntentWrapper();
            i.Initialize("android.settings.WIFI_DISPLAY_SETTINGS", "");
            Common.StartActivity(processBA, i.getObject());
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "Not standard!", 0);
        }
        try {
            IntentWrapper i = new IntentWrapper();
            i.Initialize("android.settings.CAST_SETTINGS", "");
            Common.StartActivity(processBA, i.getObject());
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "Not 6.0!", 0);
        }
        try {
            IntentWrapper i = new IntentWrapper();
            i.Initialize("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL", "");
            Common.StartActivity(processBA, i.getObject());
            return "";
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", "", 0);
        }
        if (allShareReady) {
            try {
                screenCastManager.RunMethod("activateManagerUI", (Object[]) Common.Null);
                return "";
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("", "Allshare failure", 0);
            }
        }
        mostCurrent._label3.setText(BA.ObjectToCharSequence("The mobile can't support Miracast!"));
        return "";
    }

    /**
     * Shows a dialog that lists the presentation displays; the work is done by
     * ResumableSub_Label4_Click.
     */
    public static void _label4_click() throws Exception {
        new ResumableSub_Label4_Click(null).resume(processBA, null);
    }

    /**
     * Also sets showAdOnClick, so returning from the browser shows or loads the interstitial.
     */
    public static String _label5_click() throws Exception {
        try {
            umengAgent.RunMethod("onEvent", new Object[]{_getappcontext().getObject(), "btn2_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        showAdOnClick = true;
        Common.StartActivity(processBA,
                Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/developer?id=ExampleDev"));
        return "";
    }

    /**
     * Does nothing until ResumableSub_InitAD has initialized the interstitial, so resumes before
     * consent do not load ads.
     */
    public static String _loadinterstitialad() throws Exception {
        if (main.mostCurrent._interstitialad.IsInitialized()) {
            mostCurrent._interstitialad.LoadAd(mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Builds the exit panel and starts a native ad request; the sub is suspended until the ad is
     * loaded.
     */
    public static void _loadnativead() throws Exception {
        new ResumableSub_LoadUnifiedNativeAd(null).resume(processBA, null);
    }

    /**
     * Handlers for events raised by a MyAdListener with the NativeAd prefix; they only log.
     */
    public static String _nativead_adopened() throws Exception {
        Common.LogImpl("", "NativeAd_AdOpened", 0);
        return "";
    }

    public static String _nativead_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "NativeAd_FailedToReceiveAd: " + errorCode, 0);
        return "";
    }

    public static String _nativead_receivead() throws Exception {
        Common.LogImpl("", "NativeAd_ReceiveAd", 0);
        return "";
    }

    /**
     * Open-ad events named OpenAd, the name passed to _initopenad; they only log, in green.
     */
    public static String _openad_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "OpenAd_FailedToReceiveAd ErrorCode=" + Common.SmartStringFormatter("", errorCode),
                Colors.Green);
        return "";
    }

    public static String _openad_receivead() throws Exception {
        Common.LogImpl("", "OpenAd_ReceiveAd", Colors.Green);
        return "";
    }

    /**
     * The order is fixed: this class first, then starter and firebasemessaging. Checked exceptions
     * are rethrown unchecked, so a failure aborts startup.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                starter._process_globals();
                firebasemessaging._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // XOR-decodes an obfuscated string with keys built from the package name, version and seed
    public static String decodeString(byte[] data, int seed) throws Exception {
        // All work runs in the instance initializer of the anonymous Runnable when it is
        // constructed; run is empty and never called. The caller's array is XORed in place, so
        // each array can only be decoded once.
        new Runnable() {
            {
                // Seed-dependent key, split below into four bytes, most significant first.
                int key = seed / 9 + 185437;
                if (main.xorKeys == null) {
                    main.xorKeys = new byte[4][];
                    // The package name bytes, the version name bytes and the low byte of the
                    // version code are read once and kept for later calls.
                    main.xorKeys[0] = BA.packageName.getBytes("UTF8");
                    main.xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName
                            .getBytes("UTF8");
                    if (main.xorKeys[1].length == 0) {
                        main.xorKeys[1] = "".getBytes("UTF8");
                    }
                    main.xorKeys[2] = new byte[]{(byte) BA.applicationContext.getPackageManager()
                            .getPackageInfo(BA.packageName, 0).versionCode};
                }
                main.xorKeys[3] = new byte[]{(byte) (key >>> 24), (byte) (key >>> 16), (byte) (key >>> 8), (byte) key};
                // Four passes, one for each key, in order 0 to 3. Byte i is XORed with key byte i
                // modulo the key length, so shorter keys repeat across the data.
                for (int round = 0; round < 4; round++) {
                    int pos = 0;
                    try {
                        while (true) {
                            byte[] bytes = data;
                            if (pos >= bytes.length) {
                                break;
                            }
                            bytes[pos] ^= main.xorKeys[round][pos % main.xorKeys[round].length];
                            pos++;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            @Override
            public void run() {}
        };
        return new String(data, "UTF8");
    }

    /**
     * Runs once per process from initializeProcessGlobals. It creates the empty JavaObject
     * wrappers that the create handler initializes later, the shared intent and notification
     * wrappers, the exit-panel captions and the ad helper. firstResumeDone starts as true, so the
     * first resume applies the banner rule.
     */
    public static String _process_globals() throws Exception {
        umengAgent = new JavaObject();
        allShareReady = false;
        allShareProvider = new JavaObject();
        allShareService = new JavaObject();
        screenCastManager = new JavaObject();
        // 0 = not mirroring, 1 = mirroring, 255 = not available
        mirroringState = 255;
        shortcutHelper = new JavaObject();
        ready = true;
        pending = false;
        lastIntent = new IntentWrapper();
        notification = new NotificationWrapper();
        // Captions for the two exit-panel buttons created in ResumableSub_LoadUnifiedNativeAd.
        btn3Caption = decodeString(new byte[]{}, 158108);
        btn4Caption = decodeString(new byte[]{}, 725500);
        adHelper = new adshelper();
        showAdOnClick = false;
        firstResumeDone = true;
        return "";
    }

    public static String _handlestartintent() throws Exception {
        IntentWrapper intent = mostCurrent._activity.GetStartingIntent();
        Common.LogImpl("", intent.ExtrasToString(), 0);
        if (!lastIntent.equals(intent)) {
            lastIntent = intent;
            if (intent.HasExtra("body")) {
                String bodyContent = BA.ObjectToString(intent.GetExtra("body"));
                if (bodyContent.contains("https://")) {
                    String url = bodyContent.substring(bodyContent.indexOf("https://"));
                    Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
                } else if (bodyContent.contains("http://")) {
                    String url = bodyContent.substring(bodyContent.indexOf("http://"));
                    Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
                }
            }
        }
        return "";
    }

    /**
     * Runs only until the preference flag is set. It builds a launcher intent for this activity,
     * wraps it with the name, the icon from assets resized by shortcutHelper, and the legacy
     * install-shortcut action, and sends it as a broadcast.
     */
    public static String _createshortcut() throws Exception {
        preferenceactivity.PreferenceManager preferences = new preferenceactivity.PreferenceManager();
        if (preferences.GetBoolean("mirashortcutinstalled")) {
            return "";
        }
        Common.LogImpl("", "", 0);
        IntentWrapper shortcutIntent = new IntentWrapper();
        shortcutIntent.Initialize("", "");
        shortcutIntent.SetComponent("com.welvato.miracast/.main");
        IntentWrapper addIntent = new IntentWrapper();
        addIntent.Initialize("", "");
        addIntent.PutExtra("android.intent.extra.shortcut.INTENT", shortcutIntent.getObject());
        addIntent.PutExtra("android.intent.extra.shortcut.NAME", "Miracast");
        addIntent.PutExtra("android.intent.extra.shortcut.ICON", shortcutHelper.RunMethod("shortcutIcon",
                new Object[]{Common.LoadBitmap(File.getDirAssets(), "icons.png").getObject()}));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        Phone.SendBroadcastIntent(addIntent.getObject());
        // The flag is set right after the broadcast, whatever the launcher does with it, so the
        // request is never sent twice.
        preferences.SetBoolean("mirashortcutinstalled", true);
        return "";
    }

    public static void _show_notification() throws Exception {
        new ResumableSub_Show_Notification(null).resume(processBA, null);
    }

    /**
     * Toggles the exit panel. When the native ad view exists it follows the panel and the banner
     * takes the opposite state. For example, a hidden panel4 becomes visible, panel1 becomes
     * visible and the banner is hidden; the next call reverses all three. Before panel4 exists
     * nothing changes.
     */
    public static String _showexit() throws Exception {
        if (main.mostCurrent._panel4.IsInitialized()) {
            main.mostCurrent._panel4.setVisible(Common.Not(main.mostCurrent._panel4.getVisible()));
            if (main.mostCurrent._panel1.IsInitialized()) {
                mostCurrent._panel1.setVisible(mostCurrent._panel4.getVisible());
                mostCurrent._adview.setVisible(Common.Not(mostCurrent._panel1.getVisible()));
            }
        }
        return "";
    }

    /**
     * Handlers for the UnifiedNativeAd listener created in ResumableSub_LoadUnifiedNativeAd; they
     * only log.
     */
    public static String _unifiednativead_adopened() throws Exception {
        Common.LogImpl("", "UnifiedNativeAd_AdOpened", 0);
        return "";
    }

    public static String _unifiednativead_failedtoreceivead(String errorCode) throws Exception {
        Common.LogImpl("", "UnifiedNativeAd_FailedToReceiveAd: " + errorCode, 0);
        return "";
    }

    public static String _unifiednativead_receivead() throws Exception {
        Common.LogImpl("", "UnifiedNativeAd_ReceiveAd", 0);
        return "";
    }

    /**
     * Scales the shortcut icon to 48 dp. At density 2.0 the size is 96, so a 128 by 128 bitmap
     * becomes 96 by 96 and a 96 by 96 bitmap is returned unchanged.
     */
    public Bitmap shortcutIcon(Bitmap b) {
        int size = (int) (getResources().getDisplayMetrics().density * 48.0F);
        return b.getWidth() != size || b.getHeight() != size ? Bitmap.createScaledBitmap(b, size, size, true)
                : b;
    }

    /**
     * Empty handler; ResumableSub_CheckAndRequestNotificationPermission waits for this event and
     * takes its arguments as a result.
     */
    public static void _activity_permissionresult(String permission, boolean result) throws Exception {}

    /**
     * Empty handler; the subs waiting for complete get the boolean through their own resume.
     */
    public static void _complete(boolean success) throws Exception {}

    /**
     * Empty handler; ResumableSub_InitAD waits for this event before it checks consent.
     */
    public static void _mobileads_ready() throws Exception {}

    public static void _msgbox_result(int result) throws Exception {}

    /**
     * Empty handler; ResumableSub_LoadUnifiedNativeAd waits for this event and receives the method
     * name and arguments.
     */
    public static void _unifiedadloaded_event(String methodName, Object[] args) throws Exception {}

    /**
     * Polls every 5 ms until the root layout has a non-zero width. It then fixes the layout params
     * to the measured size and calls afterFirstLayout once. The static flag and the null check
     * stop polls that outlive their instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (main.afterFirstLayout) {
                return;
            }
            if (main.mostCurrent == null) {
                return;
            }
            if (main.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pinning width and height keeps the measured size in place for views that are added
            // later.
            main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
            main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
            main.afterFirstLayout = true;
            main.mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Raises the item's event with the item title as sender; returning true marks the click as
     * consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Raises activity_keypress with the key code; kc holds the code for the posted case. An
     * explicit false from the handler lets the default happen: back finishes the activity, and
     * other keys return false so onKeyDown passes them to the framework. A null or true result
     * means the key was consumed.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Raises activity_resume for a resumed instance, but only if it is still mostCurrent when the
     * posted message runs. The weak reference keeps a destroyed instance from being held or
     * resumed.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                // setActivityPaused can run other code, so the instance is checked again before
                // the event is raised.
                if (mostCurrent != main.mostCurrent) {
                    return;
                }
                main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", null);
            }
        }
    }

    /**
     * State machine that returns true at once below API 33 (TIRAMISU), when the app targets an SDK
     * below 33, or when notifications are already enabled. Otherwise it requests
     * POST_NOTIFICATIONS, suspends until activity_permissionresult arrives and returns the granted
     * flag. Each return goes through ReturnFromResumableSub, which raises complete for the waiting
     * caller.
     */
    public static class ResumableSub_CheckAndRequestNotificationPermission extends BA.ResumableSub {
        Phone _phone = null;
        JavaObject _ctxt = null;
        int _targetsdkversion = 0;
        JavaObject _notificationsmanager = null;
        boolean _notificationsenabled = false;
        RuntimePermissions _permissions = null;
        String _permission = "";
        boolean _result = false;
        main parent;

        public ResumableSub_CheckAndRequestNotificationPermission(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _phone = new Phone();
                        continue;
                    case 1:
                        state = 6;
                        // only needed on Android 13+
                        if (Phone.getSdkVersion() < Build.VERSION_CODES.TIRAMISU) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 6:
                        state = 7;
                        (_ctxt = new JavaObject()).InitializeContext(main.processBA);
                        _targetsdkversion = (int) BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo",
                                (Object[]) Common.Null).GetField("targetSdkVersion"));
                        continue;
                    case 7:
                        state = 12;
                        if (_targetsdkversion < Build.VERSION_CODES.TIRAMISU) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 12:
                        state = 13;
                        _notificationsmanager = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _ctxt.RunMethod("getSystemService", new Object[]{"notification"}));
                        _notificationsenabled = BA.ObjectToBoolean(
                                _notificationsmanager.RunMethod("areNotificationsEnabled", (Object[]) Common.Null));
                        continue;
                    case 13:
                        state = 18;
                        if (_notificationsenabled) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 18;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 18:
                        // state is set to 19 after WaitFor, so the next resume, which carries the
                        // permission result, goes to case 19.
                        state = -1;
                        (_permissions = new RuntimePermissions()).CheckAndRequest(main.processBA,
                                "android.permission.POST_NOTIFICATIONS");
                        Common.WaitFor("activity_permissionresult", main.processBA, this, null);
                        state = 19;
                        return;
                    case 19:
                        state = -1;
                        // result holds the permission name and the granted flag, in the order
                        // onRequestPermissionsResult passes them.
                        _permission = (String) result[0];
                        _result = (Boolean) result[1];
                        Common.LogImpl("", _permission + ": " + BA.ObjectToString(_result), 0);
                        Common.ReturnFromResumableSub(this, _result);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Sequence: initialize the ad helper and mobile ads and wait for ready; if consent is UNKNOWN
     * or REQUIRED, request an update and wait; if consent is still REQUIRED and a form exists,
     * show it and wait; then set up ads. Cases 8, 9 and 10 are the resume points after each wait,
     * and they store the success flag before moving on. The final step starts the open ad, the
     * interstitial, the adaptive banner and the native ad.
     */
    public static class ResumableSub_InitAD extends BA.ResumableSub {
        AdViewWrapper.MobileAdsWrapper _mobileads = null;
        boolean _success = false;
        Map _adaptivesize = null;
        main parent;

        public ResumableSub_InitAD(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("", "InitAD", 0);
                        main.adHelper._initialize(main.processBA);
                        _mobileads = new AdViewWrapper.MobileAdsWrapper();
                        Common.WaitFor("mobileads_ready", main.processBA, this, _mobileads.Initialize(main.processBA));
                        state = 8;
                        return;
                    case 1:
                        state = 4;
                        // Consent is read again after the update, so case 4 decides on the updated
                        // state.
                        if (main.adHelper._consentstate().equals("UNKNOWN")
                                || main.adHelper._consentstate().equals("REQUIRED")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.WaitFor("complete", main.processBA, this, main.adHelper._requestconsentupdate(false));
                        state = 9;
                        return;
                    case 4:
                        state = 7;
                        if (main.adHelper._consentstate().equals("REQUIRED") && main.adHelper._isconsentformavailable()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        Common.WaitFor("complete", main.processBA, this, main.adHelper._showconsentform());
                        state = 10;
                        return;
                    case 7:
                        state = -1;
                        Common.LogImpl("", "Consent: " + main.adHelper._consentstate(), 0);
                        main.adHelper._initopenad("", main.getObject(), "OpenAd");
                        main.mostCurrent._interstitialad.Initialize(main.mostCurrent.activityBA, "", "");
                        main._loadinterstitialad();
                        _adaptivesize = main.adHelper._getadaptivesize();
                        // The banner goes at the top of the screen, so label4 is moved down by the
                        // banner height from the adaptive size map.
                        main.mostCurrent._label4.setTop((int) BA.ObjectToNumber(_adaptivesize.Get("height")));
                        main.mostCurrent._adview.Initialize2(main.mostCurrent.activityBA, "", "",
                                _adaptivesize.Get("native"));
                        // The banner is added at 0,0 with the map's width and height, after its
                        // native size is given to Initialize2.
                        main.mostCurrent._activity.AddView(main.mostCurrent._adview.getObject(), 0, 0,
                                (int) BA.ObjectToNumber(_adaptivesize.Get("width")),
                                (int) BA.ObjectToNumber(_adaptivesize.Get("height")));
                        main.mostCurrent._adview.LoadAd();
                        main._loadnativead();
                        continue;
                    case 8:
                        state = 1;
                        continue;
                    case 9:
                        state = 4;
                        _success = (Boolean) result[0];
                        continue;
                    case 10:
                        state = 7;
                        _success = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Lists presentation displays in a dialog. Below API 17 the message stays empty; with no
     * displays it reads that none were found. Otherwise there is one line per display, with its
     * 1-based number and name, built by the counting loop in cases 7, 19, 9 and 20. After the
     * dialog it waits for the button result in case 21.
     */
    public static class ResumableSub_Label4_Click extends BA.ResumableSub {
        int limit;
        int step;
        String _msg = "";
        OSLibrary _osl = null;
        JavaObject _displaymanager = null;
        Object[] _displays = null;
        JavaObject _point = null;
        int _i = 0;
        JavaObject _display = null;
        int _result = 0;
        main parent;

        public ResumableSub_Label4_Click(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _msg = "";
                        (_osl = new OSLibrary()).Initialize(main.processBA, "");
                        continue;
                    case 1:
                        state = 14;
                        if (_osl.getSDK() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        (_displaymanager = new JavaObject())
                                .InitializeStatic("android.hardware.display.DisplayManager");
                        _displaymanager = main._getappcontext()
                                .RunMethodJO("getSystemService",
                                new Object[]{main._getappcontext().GetFieldJO("DISPLAY_SERVICE").getObject()});
                        _displays = new Object[0];
                        for (int index = 0; index < _displays.length; index++) {
                            _displays[index] = new Object();
                        }
                        _displays = (Object[]) _displaymanager.RunMethodJO("getDisplays",
                                new Object[]{_displaymanager.GetFieldJO("DISPLAY_CATEGORY_PRESENTATION").getObject()})
                                .getObject();
                        Common.LogImpl("",
                                "" + BA.NumberToString(_displays.length) + " " + BA.ObjectToString(_displays), 0);
                        (_point = new JavaObject())
                                .InitializeNewInstance("android.graphics.Point", (Object[]) Common.Null);
                        continue;
                    case 4:
                        state = 13;
                        if (_displays.length > 0) {
                            state = 6;
                        } else {
                            state = 12;
                        }
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 10;
                        step = 1;
                        // Counting loop from 0 to length minus 1. With two displays, _i takes the
                        // values 0 and 1; at 2, case 19 goes on to case 10.
                        limit = _displays.length - 1;
                        _i = 0;
                        state = 19;
                        continue;
                    case 9:
                        state = 20;
                        _display = AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _displays[_i]);
                        Common.LogImpl("",
                                BA.NumberToString(_i) + ":"
                                + BA.ObjectToString(_display.RunMethod("getName", (Object[]) Common.Null)) + ","
                                + BA.ObjectToString(_display.RunMethod("getFlags", (Object[]) Common.Null)), 0);
                        // getSize writes the display size into the Point object before the line is
                        // built.
                        _display.RunMethod("getSize", new Object[]{_point.getObject()});
                        _msg = _msg + "Display" + BA.NumberToString(_i + 1) + " : "
                                + BA.ObjectToString(_display.RunMethod("getName", (Object[]) Common.Null)) + "("
                                + BA.ObjectToString(_point.GetField("")) + "" + BA.ObjectToString(_point.GetField(""))
                                + ")\n";
                        continue;
                    case 10:
                        state = 13;
                        continue;
                    case 12:
                        state = 13;
                        _msg = "No deivce found";
                        continue;
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        state = 15;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(_msg), BA.ObjectToCharSequence("Information"),
                                "", "", "",
                                AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                Common.Null), main.processBA, false);
                        Common.WaitFor("", main.processBA, this, null);
                        state = 21;
                        return;
                    case 15:
                        state = 18;
                        if (_result == DialogInterface.BUTTON_NEGATIVE) {
                            state = 17;
                        }
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = -1;
                        continue;
                    case 19:
                        state = 10;
                        if (step > 0 && _i <= limit || step < 0 && _i >= limit) {
                            state = 9;
                        }
                        continue;
                    case 20:
                        state = 19;
                        _i += step;
                        continue;
                    case 21:
                        state = 15;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Builds the hidden exit panel with its two buttons, then loads one native ad and suspends
     * until the loaded event. A null argument array ends the sub. Otherwise the ad is put into a
     * NativeAdView that becomes panel1: headline, body, call-to-action, an icon or a white
     * placeholder, an ad badge, and a media view for a video or the first image set. It is added
     * hidden, and _showexit reveals it.
     */
    public static class ResumableSub_LoadUnifiedNativeAd extends BA.ResumableSub {
        ColorDrawable _background = null;
        ButtonWrapper _btn3 = null;
        ButtonWrapper _btn4 = null;
        String _adunitid = "";
        JavaObject _ctxt = null;
        JavaObject _builder = null;
        Object _onunifiedadloadedlistener = null;
        JavaObject _listener = null;
        JavaObject _videooptions = null;
        JavaObject _adloader = null;
        JavaObject _adrequestbuilder = null;
        String _methodname = "";
        Object[] _args = null;
        JavaObject _unifiednativead = null;
        JavaObject _unifiednativeadview = null;
        PanelWrapper _content = null;
        LabelWrapper _lbl1 = null;
        LabelWrapper _lbl2 = null;
        LabelWrapper _lbl3 = null;
        JavaObject _logo = null;
        PanelWrapper _logoview = null;
        LabelWrapper _lblad = null;
        PanelWrapper _contenttv = null;
        JavaObject _videocontroller = null;
        JavaObject _mediaview = null;
        List _images = null;
        main parent;

        public ResumableSub_LoadUnifiedNativeAd(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _background = new ColorDrawable();
                        _background.Initialize(Colors.Black, Common.DipToCurrent(10));
                        main.mostCurrent._panel4.Initialize(main.mostCurrent.activityBA, "panel4");
                        main.mostCurrent._panel4.setBackground(_background.getObject());
                        main.mostCurrent._panel4.setVisible(false);
                        (_btn3 = new ButtonWrapper()).Initialize(main.mostCurrent.activityBA, "btn3");
                        _btn3.setText(BA.ObjectToCharSequence(main.btn3Caption));
                        // The buttons sit at 10%x and 60%x, each 30%x wide and 10%y high; the
                        // panel itself is full width, 10%y high and placed at 68%y.
                        main.mostCurrent._panel4.AddView(_btn3.getObject(),
                                Common.PerXToCurrent(10.0F, main.mostCurrent.activityBA), 0,
                                Common.PerXToCurrent(30.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        (_btn4 = new ButtonWrapper()).Initialize(main.mostCurrent.activityBA, "btn4");
                        _btn4.setText(BA.ObjectToCharSequence(main.btn4Caption));
                        main.mostCurrent._panel4.AddView(_btn4.getObject(),
                                Common.PerXToCurrent(60.0F, main.mostCurrent.activityBA), 0,
                                Common.PerXToCurrent(30.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        main.mostCurrent._activity.AddView(main.mostCurrent._panel4.getObject(), 0,
                                Common.PerYToCurrent(68.0F, main.mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        _adunitid = "";
                        (_ctxt = new JavaObject()).InitializeContext(main.processBA);
                        (_builder = new JavaObject())
                                .InitializeNewInstance("com.google.android.gms.ads.AdLoader.Builder",
                                new Object[]{_ctxt.getObject(), _adunitid});
                        // The native-ad-loaded callback is a proxy that raises UnifiedAdLoaded
                        // events on the UI thread, which the Wait For below receives.
                        _onunifiedadloadedlistener = _builder.CreateEventFromUI(main.processBA,
                                "com/google/android/gms/ads/nativead/NativeAd.OnNativeAdLoadedListener"
                                .replace("/", "."), "UnifiedAdLoaded", Common.Null);
                        _builder.RunMethod("forNativeAd", new Object[]{_onunifiedadloadedlistener});
                        _listener = new JavaObject();
                        // MyAdListener is created by name with the prefix UnifiedNativeAd, so its
                        // events reach the _unifiednativead_ handlers.
                        _listener.InitializeNewInstance(B4AApplication.getPackageName() + ".main$MyAdListener",
                                new Object[]{"UnifiedNativeAd"});
                        _builder.RunMethod("withAdListener", new Object[]{_listener.getObject()});
                        (_videooptions = new JavaObject())
                                .InitializeNewInstance("com.google.android.gms.ads.nativead.NativeAdOptions.Builder",
                                (Object[]) Common.Null);
                        // The options builder is given placement value 2 and built inline before
                        // it is passed to the loader builder.
                        _builder.RunMethod("withNativeAdOptions",
                                new Object[]{_videooptions.RunMethodJO("setAdChoicesPlacement", new Object[]{2})
                                .RunMethodJO("build", (Object[]) Common.Null).getObject()});
                        _adloader = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _builder.RunMethod("build", (Object[]) Common.Null));
                        (_adrequestbuilder = new JavaObject())
                                .InitializeNewInstance("com/google/android/gms/ads/AdRequest.Builder"
                                .replace("/", "."), (Object[]) Common.Null);
                        _adloader.RunMethod("loadAd",
                                new Object[]{_adrequestbuilder.RunMethod("build", (Object[]) Common.Null)});
                        // The builder object is the sender that the Wait For filters on, since the
                        // listener proxy was created from it.
                        Common.WaitFor("unifiedadloaded_event", main.processBA, this, _builder.getObject());
                        state = 27;
                        return;
                    case 1:
                        state = 6;
                        // Without ad arguments there is nothing to show, so the sub returns and
                        // panel1 keeps the plain wrapper from _globals.
                        if (_args == null) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        _unifiednativead = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _args[0]);
                        (_unifiednativeadview = new JavaObject())
                                .InitializeNewInstance("com/google/android/gms/ads/nativead/NativeAdView"
                                .replace("/", "."), new Object[]{_ctxt.getObject()});
                        // panel1 now wraps the NativeAdView itself, so _showexit and
                        // _hideexitpanel act on the ad view.
                        main.mostCurrent._panel1 = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                _unifiednativeadview.getObject());
                        (_content = new PanelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        main.mostCurrent._panel1.AddView(_content.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(42.0F, main.mostCurrent.activityBA));
                        (_lbl1 = new LabelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _lbl1.setText(BA.ObjectToCharSequence(_unifiednativead.RunMethod("getHeadline",
                                (Object[]) Common.Null)));
                        _lbl1.setPadding(new int[]{0, 0, 0, 0});
                        _lbl1.setColor(Colors.White);
                        _lbl1.setTextColor(Colors.Black);
                        _lbl1.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                        _lbl1.setTextSize(13.0F);
                        // On a 1080 by 1920 screen, 10%y is 192, so the headline starts at x 192,
                        // y 19 and is 1080 minus 384 = 696 wide, which leaves 192 pixels each side
                        // for the icon and the call-to-action.
                        _content.AddView(_lbl1.getObject(),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA)
                                - Common.PerYToCurrent(20.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, main.mostCurrent.activityBA));
                        // Each view registered with the ad view lets the ad SDK track that asset;
                        // the headline, body and call-to-action are registered as they are added.
                        _unifiednativeadview.RunMethod("setHeadlineView", new Object[]{_lbl1.getObject()});
                        (_lbl2 = new LabelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _lbl2.setText(BA.ObjectToCharSequence(_unifiednativead.RunMethod("getBody",
                                (Object[]) Common.Null)));
                        _lbl2.setPadding(new int[]{0, 0, 0, 0});
                        _lbl2.setColor(Colors.White);
                        _lbl2.setTextColor(Colors.Black);
                        _lbl2.setTypeface(TypefaceWrapper.DEFAULT);
                        _lbl2.setTextSize(11.0F);
                        _content.AddView(_lbl2.getObject(),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(6.0F, main.mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA)
                                - Common.PerYToCurrent(20.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, main.mostCurrent.activityBA));
                        _unifiednativeadview.RunMethod("setBodyView", new Object[]{_lbl2.getObject()});
                        (_lbl3 = new LabelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _lbl3.setText(BA.ObjectToCharSequence(_unifiednativead.RunMethod("getCallToAction",
                                (Object[]) Common.Null)));
                        _lbl3.setPadding(new int[]{0, 0, 0, 0});
                        _lbl3.setColor(Colors.Blue);
                        _lbl3.setTextColor(Colors.White);
                        _lbl3.setTypeface(TypefaceWrapper.DEFAULT);
                        _lbl3.setTextSize(12.0F);
                        _lbl3.setGravity(Gravity.CENTER);
                        // The call-to-action is a 10%y square at the right edge; at 1080 by 1920
                        // it starts at x 888 and is 192 wide.
                        _content.AddView(_lbl3.getObject(),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA)
                                - Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        _unifiednativeadview.RunMethod("setCallToActionView", new Object[]{_lbl3.getObject()});
                        _logo = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _unifiednativead.RunMethod("getIcon", (Object[]) Common.Null));
                        continue;
                    case 7:
                        state = 12;
                        // A missing icon leaves the wrapper uninitialized, and a plain white
                        // square takes its place without being registered as the icon view.
                        if (_logo.IsInitialized()) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 9:
                        state = 12;
                        (_logoview = new PanelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _logoview.setBackground((Drawable) _logo.RunMethod("getDrawable", (Object[]) Common.Null));
                        _content.AddView(_logoview.getObject(), 0,
                                Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        _unifiednativeadview.RunMethod("setIconView", new Object[]{_logoview.getObject()});
                        continue;
                    case 11:
                        state = 12;
                        (_logoview = new PanelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _logoview.setColor(Colors.White);
                        _content.AddView(_logoview.getObject(), 0,
                                Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, main.mostCurrent.activityBA));
                        continue;
                    case 12:
                        state = 13;
                        (_lblad = new LabelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _lblad.setTextSize(14.0F);
                        _lblad.setTextColor(Colors.Black);
                        _lblad.setColor(Colors.White);
                        _lblad.setText(BA.ObjectToCharSequence(""));
                        _lblad.setPadding(new int[]{0, 0, 0, 0});
                        _lblad.setGravity(Gravity.CENTER);
                        // The ad badge is 25 by 16 dip at the top-left corner, over the icon area.
                        _content.AddView(_lblad.getObject(), 0,
                                Common.PerYToCurrent(1.0F, main.mostCurrent.activityBA), Common.DipToCurrent(25),
                                Common.DipToCurrent(16));
                        (_contenttv = new PanelWrapper()).Initialize(main.mostCurrent.activityBA, "");
                        _content.AddView(_contenttv.getObject(), 0,
                                Common.PerYToCurrent(11.0F, main.mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, main.mostCurrent.activityBA));
                        _videocontroller = AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _unifiednativead.RunMethodJO("getMediaContent", (Object[]) Common.Null)
                                .RunMethod("getVideoController", (Object[]) Common.Null));
                        continue;
                    case 13:
                        state = 26;
                        // A video controller means video content and a MediaView registered as the
                        // media view; otherwise the image list is checked and a view is added only
                        // when it holds at least one image.
                        if (_videocontroller.IsInitialized()) {
                            state = 15;
                        } else {
                            state = 17;
                        }
                        continue;
                    case 15:
                        state = 26;
                        Common.LogImpl("", "Video AD", 0);
                        (_mediaview = new JavaObject())
                                .InitializeNewInstance("com/google/android/gms/ads/nativead/MediaView"
                                .replace("/", "."), new Object[]{_ctxt.getObject()});
                        _contenttv.setColor(Colors.White);
                        _contenttv.AddView((View) _mediaview.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, main.mostCurrent.activityBA));
                        _unifiednativeadview.RunMethod("setMediaView", new Object[]{_mediaview.getObject()});
                        continue;
                    case 17:
                        state = 18;
                        Common.LogImpl("", "Image AD", 0);
                        _images = AbsObjectWrapper.ConvertToWrapper(new List(),
                                _unifiednativead.RunMethod("getImages", (Object[]) Common.Null));
                        continue;
                    case 18:
                        state = 25;
                        if (_images.IsInitialized()) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        continue;
                    case 21:
                        state = 24;
                        if (_images.getSize() > 0) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        (_mediaview = new JavaObject())
                                .InitializeNewInstance("com/google/android/gms/ads/nativead/MediaView"
                                .replace("/", "."), new Object[]{_ctxt.getObject()});
                        _contenttv.setColor(Colors.White);
                        _contenttv.AddView((View) _mediaview.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, main.mostCurrent.activityBA));
                        _unifiednativeadview.RunMethod("setImageView", new Object[]{_mediaview.getObject()});
                        continue;
                    case 24:
                        state = 25;
                        continue;
                    case 25:
                        state = 26;
                        continue;
                    // setNativeAd is called after all asset views are registered. The panel is
                    // added hidden at 21%y, full width and 42%y high, matching the content panel.
                    case 26:
                        state = -1;
                        _unifiednativeadview.RunMethod("setNativeAd", new Object[]{_unifiednativead.getObject()});
                        main.mostCurrent._panel1.setColor(Colors.Black);
                        main.mostCurrent._panel1.setVisible(false);
                        main.mostCurrent._activity.AddView(main.mostCurrent._panel1.getObject(), 0,
                                Common.PerYToCurrent(21.0F, main.mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, main.mostCurrent.activityBA),
                                Common.PerYToCurrent(42.0F, main.mostCurrent.activityBA));
                        continue;
                    case 27:
                        state = 1;
                        // The loaded event gives the callback method name and its arguments; the
                        // first argument is the loaded ad.
                        _methodname = (String) result[0];
                        _args = (Object[]) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Waits for the permission check, and only when permission is granted builds the notification
     * through nb6, stores it in notification and posts it with id 4. Without permission nothing is
     * shown, and a notification built earlier stays as it was.
     */
    public static class ResumableSub_Show_Notification extends BA.ResumableSub {
        boolean _haspermission = false;
        nb6 _builder = null;
        main parent;

        public ResumableSub_Show_Notification(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.WaitFor("complete", main.processBA, this, main._checknotificationpermission());
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        if (_haspermission) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _builder = new nb6();
                        _builder._initialize(main.processBA, "default", B4AApplication.getLabelName(), "")
                                ._setsmalliconbmp(Common.LoadBitmapResize(File.getDirAssets(), "icons.png",
                                Common.DipToCurrent(24), Common.DipToCurrent(24), false));
                        main.notification = _builder._buildnotification(B4AApplication.getLabelName(), "Tap here to set",
                                "tag1", main.getObject());
                        main.notification.Notify(4);
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _haspermission = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Turns ad SDK callbacks into BA events named after the lower-cased prefix. For example, the
     * prefix UnifiedNativeAd and a load failure give unifiednativead_failedtoreceivead with the
     * error as text. Events are raised through raiseEventFromDifferentThread, so they run on the
     * BA thread, not inside the SDK callback.
     */
    public static class MyAdListener extends AdListener {
        String eventName;

        public MyAdListener(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        @Override
        public void onAdClosed() {
            main.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_adclosed", false, null);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            main.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_failedtoreceivead", false,
                    new Object[]{String.valueOf(error)});
        }

        @Override
        public void onAdOpened() {
            main.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_adopened", false, null);
        }

        @Override
        public void onAdLoaded() {
            main.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_receivead", false, null);
        }
    }
}
