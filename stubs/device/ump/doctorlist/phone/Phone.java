// Stand-in for the phone and its user: runs the app under Robolectric from its launcher activity, follows the
// activities it starts and finishes, answers camera, gallery and permission requests, and reads the screen.
package ump.doctorlist.phone;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import ump.doctorlist.activity.AppLaunchActivity;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final long FRAME_MS = 20;

    /** One activity on the back stack, with the entry that started it for a result (if any) and its intent. */
    private static class Entry {
        final ActivityController<? extends Activity> c;
        final Entry requester;
        final Intent request;
        boolean stopped;

        Entry(ActivityController<? extends Activity> c, Entry requester, Intent request) {
            this.c = c;
            this.requester = requester;
            this.request = request;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final List<String> notes = new ArrayList<>();
    private int toastsSeen;
    private Entry imageRequester;
    private Intent imageRequest;

    /**
     * Unlike Android, where a newly installed app holds no runtime permission until the user
     * grants one, every permission the package requests is granted here before launch. Both the
     * GPS and network providers also report one fixed position from the first frame.
     */
    public static Phone start() throws Exception {
        StubServer.start();
        // frames come every 20 ms of the clock (not at once), so animations take their time as on a phone
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        Phone p = new Phone();
        String[] perms = p.app.getPackageManager()
                .getPackageInfo(p.app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (perms != null) shadowOf(p.app).grantPermissions(perms);
        p.location(22.2800, 114.1600);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(p.app, AppLaunchActivity.class);
        p.stack.add(new Entry(Robolectric.buildActivity(AppLaunchActivity.class, launch).setup(), null, launch));
        p.frame();
        return p;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    // ---- following the app ----

    /** Three frames pass (the clock moves 20 ms, the main looper runs, the phone follows the app), so the screen settles. */
    private void frame() {
        for (int i = 0; i < 3; i++) step();
    }

    private void step() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        } catch (NullPointerException e) {
            recreated(e);
        }
        follow();
    }

    /** Robolectric's recreate asks for window focus before the new screen's first frame; the new screen is up all the same. */
    private static void recreated(NullPointerException e) {
        for (StackTraceElement f : e.getStackTrace()) if (f.getMethodName().equals("windowFocusChanged")) return;
        throw e;
    }

    /**
     * Lets the calls the app sent through OkGo finish (their replies then wait on the main looper), idles the main
     * looper, then handles the activities the app started and pops the finished ones, until nothing changes.
     */
    private void follow() {
        long end = System.currentTimeMillis() + 30000;
        for (int round = 0; round < 100; round++) {
            awaitCalls(end);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (NullPointerException e) {
                recreated(e);
            }
            boolean changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                handle(started.intent, started.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).c.get().isFinishing()) {
                    pop(i);
                    changed = true;
                }
            }
            if (!changed && (idleCalls() || System.currentTimeMillis() >= end)) return;
        }
    }

    private static boolean idleCalls() {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        return d.queuedCallsCount() + d.runningCallsCount() == 0;
    }

    /** Waits (until the given time at most) for OkGo's OkHttp dispatcher to have no queued or running call. */
    private static void awaitCalls(long end) {
        while (!idleCalls() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Unlike Android, an intent for this package always pushes a new activity on top. Only
     * FLAG_ACTIVITY_CLEAR_TASK is read, so other flags and launch modes such as single-top or
     * clear-top are not applied. Intents for other apps open nothing and are only noted for the
     * screen.
     */
    private void handle(Intent intent, int requestCode) {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (Entry e : stack) e.c.get().finish();
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no activity class " + intent.getComponent().getClassName());
            }
            if (below != null && !below.stopped) below.c.pause();
            stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode >= 0 ? below : null, intent));
            if (below != null && !below.stopped) {
                below.c.stop();
                below.stopped = true;
            }
        } else if (REQUEST_PERMISSIONS.equals(intent.getAction()) && below != null) {
            String[] names = intent.getStringArrayExtra(NAMES);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) results[i] = app.checkSelfPermission(names[i]);
            shadowOf(below.c.get()).receiveResult(intent, Activity.RESULT_OK,
                    new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
        } else if (imageIntent(intent) != null) {
            imageRequester = below;
            imageRequest = intent;
            notes.add("[intent] " + describe(intent) + "  (waiting: camera FILE / gallery FILE)");
        } else {
            notes.add("[intent] " + describe(intent));
        }
    }

    private void pop(int i) {
        Entry e = stack.remove(i);
        Activity a = e.c.get();
        if (i == stack.size() && !stack.isEmpty()) {
            if (!e.stopped) e.c.pause();
            Entry t = stack.get(stack.size() - 1);
            if (t.stopped) t.c.restart().start();
            if (e.requester == t) {
                shadowOf(t.c.get()).receiveResult(e.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            t.c.resume();
            t.stopped = false;
        } else if (!e.stopped) {
            e.c.pause();
        }
        if (!e.stopped) e.c.stop();
        e.c.destroy();
    }

    /** The image request inside an intent (camera, or image picker possibly wrapped in a chooser), else null. */
    private static Intent imageIntent(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return inner == null ? null : imageIntent(inner);
        }
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) return intent;
        boolean pick = Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction());
        return pick && intent.getType() != null && intent.getType().startsWith("image/") ? intent : null;
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder().append(intent.getAction()).append(' ').append(intent.getData())
                .append(' ').append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) for (String k : extras.keySet()) s.append(' ').append(k).append('=').append(extras.get(k));
        return s.append(' ').append(intent.getPackage()).toString();
    }

    // ---- the user's actions ----

    public void tap(String x) {
        for (View root : roots()) {
            if (tapIn(root, x)) {
                frame();
                return;
            }
        }
        throw new IllegalArgumentException("tap: nothing matched '" + x
                + "' (no visible view with that id name or text, no spinner item, no link text)");
    }

    private boolean tapIn(View root, String x) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        // "name#N": the N-th visible view with that id (e.g. the image of list row N)
        boolean numbered = x.matches(".+#\\d+");
        int nth = numbered ? Integer.parseInt(x.substring(x.lastIndexOf('#') + 1)) : 1;
        int id = idOf(numbered ? x.substring(0, x.lastIndexOf('#')) : x);
        for (View v : views) {
            if (id != 0 && v.getId() == id && --nth == 0) {
                click(v);
                return true;
            }
        }
        for (View v : views) {
            if (!(v instanceof Spinner)) continue;
            Spinner s = (Spinner) v;
            for (int i = 0; i < s.getCount(); i++) {
                if (itemText(s.getAdapter(), i, s).equals(x)) {
                    s.setSelection(i);
                    return true;
                }
            }
        }
        for (int pass = 0; pass < 2; pass++) {
            for (View v : views) {
                if (!(v instanceof TextView)) continue;
                String t = ((TextView) v).getText().toString();
                if (pass == 0 ? t.equals(x) : t.contains(x)) {
                    if (!clickSpan((TextView) v, x)) click(v);
                    return true;
                }
            }
        }
        for (View v : views) { // a list row below the screen: scrolled to, then tapped
            if (!(v instanceof ListView)) continue;
            ListView l = (ListView) v;
            for (int i = l.getLastVisiblePosition() + 1; i < l.getCount(); i++) {
                if (itemText(l.getAdapter(), i, l).contains(x)) {
                    l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        return false;
    }

    /** Performs a tap on v: its nearest clickable ancestor, else the list row holding it. */
    private static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.getParent() instanceof RecyclerView) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    private static boolean clickSpan(TextView v, String x) {
        if (!(v.getText() instanceof Spanned)) return false;
        Spanned s = (Spanned) v.getText();
        int at = s.toString().indexOf(x);
        ClickableSpan[] spans = s.getSpans(at, at + x.length(), ClickableSpan.class);
        if (spans.length == 0) return false;
        spans[0].onClick(v);
        return true;
    }

    /**
     * Unlike typing on a keyboard, the whole text is set in one call. No key events are sent, and
     * text watchers see one change instead of one per key.
     */
    public void type(String idName, String text) {
        TextView v = (TextView) find(idName);
        v.requestFocus();
        v.setText(text);
        frame();
    }

    public void imeAction(String idName) {
        TextView v = (TextView) find(idName);
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        v.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE
                ? EditorInfo.IME_ACTION_DONE : action);
        frame();
    }

    public void swipe(String pagerIdName, int page) {
        View pager = find(pagerIdName);
        if (pager instanceof RecyclerView) ((RecyclerView) pager).scrollToPosition(page);
        else ((ViewPager) pager).setCurrentItem(page, false);
        frame();
    }

    /** Picks a date (month 1-12) in the shown date dialog and presses OK; a dialog of number pickers gets y, m in order. */
    public void pickDate(int y, int m, int d) {
        Dialog dialog = dialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(y, m - 1, d);
        } else {
            List<View> views = new ArrayList<>();
            if (dialog != null) collect(dialog.getWindow().getDecorView(), views);
            int[] values = {y, m, d};
            int n = 0;
            for (View v : views) if (v instanceof NumberPicker && n < 3) ((NumberPicker) v).setValue(values[n++]);
            if (n == 0) throw new IllegalStateException("date: no date dialog is shown");
        }
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    /**
     * Back calls onBackPressed directly on the shown dialog, or else on the top activity. Unlike a
     * key press on Android, no key event passes through the window first.
     */
    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else if (top() != null) top().onBackPressed();
        frame();
    }

    /** Lets real time pass, advancing Robolectric's clock by the same amount a frame (20 ms) at a time. */
    public void waitMs(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        for (long done = 0; done < ms; done += FRAME_MS) {
            Thread.sleep(Math.max(0, start + done + FRAME_MS - System.currentTimeMillis()));
            step();
        }
    }

    public void menu(String itemIdName) {
        if (!shadowOf(top()).clickMenuItem(idOf(itemIdName))) notes.add("[menu] " + itemIdName + " not handled");
        frame();
    }

    /** Answers the waiting camera request: the file is written to the request's EXTRA_OUTPUT uri. */
    public void camera(String file) throws IOException {
        Intent request = waitingImage();
        Uri out = imageIntent(request).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(out);
            if (client == null) Robolectric.setupContentProvider(FileProvider.class, out.getAuthority());
            else client.close();
            try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
                Files.copy(new File(file).toPath(), o);
            }
        }
        answerImage(request, out == null ? new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())) : null);
    }

    /** Answers the waiting gallery pick with the file's file:// uri. */
    public void gallery(String file) {
        File f = new File(file).getAbsoluteFile();
        if (!f.isFile()) throw new IllegalArgumentException("gallery: no file " + f);
        answerImage(waitingImage(), new Intent().setData(Uri.fromFile(f)));
    }

    private Intent waitingImage() {
        if (imageRequest == null) throw new IllegalStateException("no camera or gallery request is waiting");
        return imageRequest;
    }

    private void answerImage(Intent request, Intent data) {
        Entry requester = imageRequester;
        imageRequest = null;
        imageRequester = null;
        if (stack.contains(requester)) shadowOf(requester.c.get()).receiveResult(request, Activity.RESULT_OK, data);
        frame();
    }

    /**
     * Unlike a real install, this records only a package entry and one share target for plain
     * text. The package has no code, so an intent sent to it opens nothing and is only noted.
     */
    public void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo share = new ResolveInfo(); // it also takes shared text, as a messaging app does
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = pkg;
        share.activityInfo.name = pkg + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
    }

    public void deny(String permission) {
        shadowOf(app).denyPermissions(permission);
    }

    /**
     * Unlike a fix arriving from hardware, each call replaces the position on both providers at
     * once, with 10 m accuracy and the current time.
     */
    public void location(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
        }
        frame();
    }

    // ---- finding views ----

    /** The latest dialog shown over the top activity (dialogs of activities below are hidden by it). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && (c == top() || !(c instanceof Activity))) return shown.get(i);
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The visible view with this id name, else with this text (a shown dialog first). */
    public View find(String idNameOrText) {
        int id = idOf(idNameOrText);
        for (int pass = 0; pass < 2; pass++) {
            for (View root : roots()) {
                List<View> views = new ArrayList<>();
                collect(root, views);
                for (View v : views) {
                    if (pass == 0 ? id != 0 && v.getId() == id
                            : v instanceof TextView && ((TextView) v).getText().toString().equals(idNameOrText)) return v;
                }
            }
        }
        throw new IllegalArgumentException("no visible view '" + idNameOrText + "'");
    }

    private int idOf(String name) {
        if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) return 0;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup && !opaque(v)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (shownPage(g, g.getChildAt(i))) collect(g.getChildAt(i), out);
        }
    }

    /** Views whose insides are not walked: printed as one line. */
    private static boolean opaque(View v) {
        return v instanceof WebView || v instanceof Spinner || v instanceof DatePicker || v instanceof NumberPicker
                || v.getClass().getName().startsWith("com.amap.");
    }

    /** In a ViewPager only the current page (and decor views) is on screen. */
    private static boolean shownPage(ViewGroup g, View child) {
        if (!(g instanceof ViewPager)) return true;
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
        return lp.isDecor || (int) ReflectionHelpers.getField(lp, "position") == ((ViewPager) g).getCurrentItem();
    }

    private static String itemText(Adapter a, int i, ViewGroup parent) {
        Object item = a.getItem(i);
        if (item instanceof CharSequence) return item.toString();
        List<View> views = new ArrayList<>();
        collect(a.getView(i, null, parent), views);
        StringBuilder s = new StringBuilder();
        for (View v : views) {
            if (v instanceof TextView) s.append(s.length() > 0 ? " " : "").append(((TextView) v).getText());
        }
        return s.length() > 0 || item == null ? s.toString() : item.toString();
    }

    // ---- the screen ----

    public String screen() {
        StringBuilder s = new StringBuilder();
        Activity top = top();
        if (top == null) {
            s.append("(no activity: the app is closed)\n");
        } else {
            s.append(top.getClass().getName()).append('\n');
            walk(top.getWindow().getDecorView().findViewById(android.R.id.content), 1, s);
        }
        Dialog d = dialog();
        if (d != null) {
            s.append("[dialog ").append(d.getClass().getSimpleName()).append("]\n");
            walk(d.getWindow().getDecorView().findViewById(android.R.id.content), 1, s);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            s.append("[toast] ").append((String) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"))
                    .append('\n');
        }
        for (String n : notes) s.append(n).append('\n');
        notes.clear();
        return s.toString();
    }

    private static void walk(View v, int depth, StringBuilder s) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        String line = line(v);
        if (line != null) {
            for (int i = 0; i < depth; i++) s.append("  ");
            s.append(line).append('\n');
            depth++;
        }
        if (!(v instanceof ViewGroup) || opaque(v)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!shownPage(g, c) || c.getVisibility() != View.VISIBLE) continue;
            if (g instanceof AdapterView || g instanceof RecyclerView) {
                int pos = g instanceof AdapterView ? ((AdapterView<?>) g).getPositionForView(c)
                        : ((RecyclerView) g).getChildAdapterPosition(c);
                for (int k = 0; k < depth; k++) s.append("  ");
                s.append("row ").append(pos).append('\n');
                walk(c, depth + 1, s);
            } else {
                walk(c, depth, s);
            }
        }
    }

    /** One line for a view, or null for a view with nothing to show. */
    private static String line(View v) {
        String id = idName(v);
        StringBuilder s = new StringBuilder(v.getClass().getSimpleName());
        boolean show = id != null;
        if (id != null) s.append(" #").append(id);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                s.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
                show = true;
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                s.append(" hint:\"").append(t.getHint()).append('"');
                show = true;
            }
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            s.append(" (image ").append(((ImageView) v).getDrawable().getIntrinsicWidth()).append('x')
                    .append(((ImageView) v).getDrawable().getIntrinsicHeight()).append(')');
            show = true;
        }
        if (v instanceof Spinner) {
            Spinner sp = (Spinner) v;
            s.append(" selected:\"").append(sp.getSelectedItemPosition() < 0 ? ""
                    : itemText(sp.getAdapter(), sp.getSelectedItemPosition(), sp)).append("\" of [");
            for (int i = 0; i < sp.getCount(); i++) s.append(i > 0 ? " | " : "").append(itemText(sp.getAdapter(), i, sp));
            s.append(']');
            show = true;
        } else if (v instanceof AdapterView) {
            s.append(" (").append(((AdapterView<?>) v).getCount()).append(" items)");
            show = true;
        } else if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            s.append(" (").append(a == null ? 0 : a.getItemCount()).append(" items)");
            show = true;
        } else if (v instanceof ViewPager) {
            ViewPager p = (ViewPager) v;
            s.append(" page ").append(p.getCurrentItem()).append('/').append(p.getAdapter() == null ? 0 : p.getAdapter().getCount());
            show = true;
        } else if (v instanceof TabLayout) {
            s.append(" tab ").append(((TabLayout) v).getSelectedTabPosition());
        } else if (v instanceof DatePicker) {
            DatePicker dp = (DatePicker) v;
            s.append(' ').append(dp.getYear()).append('-').append(dp.getMonth() + 1).append('-').append(dp.getDayOfMonth());
            show = true;
        } else if (v instanceof NumberPicker) {
            s.append(' ').append(((NumberPicker) v).getValue());
            show = true;
        } else if (v instanceof WebView) {
            ShadowWebView w = Shadow.extract(v);
            String page = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl()
                    : w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().data
                    : w.getLastLoadData() != null ? w.getLastLoadData().data : "";
            s.append(' ').append(page.length() > 200 ? page.substring(0, 200) : page);
            show = true;
        } else if (v.getClass().getName().startsWith("com.amap.")) {
            if (v instanceof com.amap.api.maps.MapView) {
                MapMarkers map = Shadow.extract(((com.amap.api.maps.MapView) v).getMap());
                for (com.amap.api.maps.model.MarkerOptions m : map.markers) {
                    s.append(" marker ").append(m.getPosition().latitude).append(',').append(m.getPosition().longitude).append(' ').append(m.getTitle());
                }
            }
            show = true;
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) s.append(" [checked]");
        if (!v.isEnabled()) s.append(" [disabled]");
        return show ? s.toString() : null;
    }
}
