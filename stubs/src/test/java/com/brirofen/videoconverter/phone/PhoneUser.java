// Stand-in for the phone's user and its file chooser, which Robolectric lacks: the start command.
// main() starts MainActivity under Robolectric and reads actions from standard input, one a line;
// after each it runs the main looper until idle and prints the screen. The tests drive the app
// through the same actions.
package com.brirofen.videoconverter.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.brirofen.videoconverter.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PhoneUser {
    public MainActivity main;
    private Activity current;
    // The activities that wait for a result, each with the intent that it started.
    private final Deque<Object[]> askers = new ArrayDeque<>();
    private Activity chooserAsker;
    private Intent chooser;
    private int toastsSeen;
    // The AsyncTasks not yet ended.
    private final AtomicInteger converting = new AtomicInteger();

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PhoneUser.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        start(new File(System.getProperty("storage", "target/storage")).getAbsoluteFile());
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && main != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                act(line);
                System.out.print(main == null ? "The app has closed.\n" : screen());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    public void start(File storage) throws Exception {
        storage.mkdirs();
        PhoneStorage.register(storage);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            converting.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    converting.decrementAndGet();
                }
            });
        });
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        current = main;
        idle();
    }

    public void act(String line) throws Exception {
        String[] words = line.trim().split(" ", 3);
        String rest = line.trim().contains(" ") ? line.trim().substring(words[0].length() + 1) : "";
        switch (words[0]) {
            case "show":
                break;
            case "tap":
                find(rest).performClick();
                break;
            case "type":
                View field = find(words[1]);
                if (!(field instanceof EditText)) throw new IllegalArgumentException(words[1] + " is no text field");
                ((EditText) field).setText(words.length > 2 ? words[2] : "");
                break;
            case "pick":
                pick(rest.isEmpty() ? new String[0] : rest.split(" "));
                break;
            case "row":
                // The click passes a row view that the adapter builds anew with nothing to reuse,
                // not the row drawn on screen, unlike a real tap on the shown row.
                list().performItemClick(row(Integer.parseInt(words[1])), Integer.parseInt(words[1]), 0);
                break;
            case "hold":
                // The long press calls the listener directly, so the list's own long-press
                // handling, such as showing a context menu when the listener returns false, does
                // not happen here as it would on a phone.
                list().getOnItemLongClickListener().onItemLongClick(list(), row(Integer.parseInt(words[1])), Integer.parseInt(words[1]), 0);
                break;
            case "menu":
                View button = byText(row(Integer.parseInt(words[1])), words.length > 2 ? words[2] : "");
                if (button == null) throw new IllegalArgumentException("row " + words[1] + " has no menu button " + rest);
                button.performClick();
                break;
            case "back":
                back();
                break;
            case "wait":
                waitForJobs();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + words[0]);
        }
        idle();
    }

    // Runs the main looper until idle and the conversions' background steps have ended, and opens
    // the activities that the app started.
    private void idle() throws Exception {
        for (boolean busy = true; busy; Thread.sleep(busy ? 10 : 0)) {
            busy = converting.get() > 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult started;
        // Only activities started for a result are opened here. Those started with a plain
        // startActivity stay unopened, unlike on a phone, where they would come up.
        while (current != null && (started = shadowOf(current).getNextStartedActivityForResult()) != null) {
            // Any intent with no component counts as the file chooser, whatever its action. On a
            // phone, an implicit intent goes to whichever app handles it. Here, no screen opens
            // for it, and the asker waits until a pick action answers.
            if (started.intent.getComponent() == null) {
                chooserAsker = current;
                chooser = started.intent;
                continue;
            }
            askers.push(new Object[]{current, started.intent});
            Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, started.intent).setup().get();
        }
    }

    private void waitForJobs() throws Exception {
        for (long end = System.currentTimeMillis() + 600_000; main.currentQueue > 0; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the jobs did not end in 10 minutes");
            idle();
        }
    }

    private void pick(String[] paths) {
        if (chooser == null) throw new IllegalArgumentException("no chooser is open");
        Intent asked = chooser;
        chooser = null;
        if (paths.length == 0) {
            shadowOf(chooserAsker).receiveResult(asked, Activity.RESULT_CANCELED, null);
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path).getAbsoluteFile();
            if (!file.exists()) throw new IllegalArgumentException("no such file " + path);
            uris.add(Intent.ACTION_OPEN_DOCUMENT_TREE.equals(asked.getAction()) ? PhoneStorage.tree(file) : PhoneStorage.document(file));
        }
        Intent data = new Intent();
        if (uris.size() == 1) {
            data.setData(uris.get(0));
        } else if (asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (Uri uri : uris.subList(1, uris.size())) clip.addItem(new ClipData.Item(uri));
            data.setClipData(clip);
        } else {
            throw new IllegalArgumentException("this chooser takes one file or folder");
        }
        shadowOf(chooserAsker).receiveResult(asked, Activity.RESULT_OK, data);
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        current.onBackPressed();
        if (!current.isFinishing()) return;
        if (askers.isEmpty()) {
            // When the first activity finishes, the session ends here, where a phone would go back
            // to whatever was shown before the app.
            main = null;
            current = null;
            return;
        }
        Object[] asker = askers.pop();
        shadowOf((Activity) asker[0]).receiveResult((Intent) asker[1], shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = (Activity) asker[0];
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // The shown view whose id name is name, else the shown button whose text is name (a dialog's first).
    private View find(String name) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : byText(dialog.getWindow().getDecorView(), name);
        if (view == null) view = byId(content(), name);
        if (view == null) view = byText(content(), name);
        if (view == null) throw new IllegalArgumentException("nothing shown is named " + name);
        return view;
    }

    private View content() {
        return current.findViewById(android.R.id.content);
    }

    private static View byId(View view, String name) {
        return first(view, v -> name.equals(idName(v)));
    }

    private static View byText(View view, String text) {
        return first(view, v -> v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()));
    }

    // The first visible view that matches, looking into visible groups but not into lists' rows.
    private static View first(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (matches.test(view)) return view;
        if (!(view instanceof ViewGroup) || view instanceof AbsListView) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) return found;
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private AbsListView list() {
        AbsListView list = (AbsListView) first(content(), v -> v instanceof AbsListView);
        if (list == null) throw new IllegalArgumentException("no list is shown");
        return list;
    }

    private View row(int position) {
        AbsListView list = list();
        if (position < 0 || position >= list.getCount()) throw new IllegalArgumentException("no row " + position);
        return list.getAdapter().getView(position, null, list);
    }

    // The activity's name, its shown views with ids, an open dialog and the toasts since last time.
    public String screen() {
        StringBuilder out = new StringBuilder(current.getClass().getSimpleName()).append('\n');
        describe(content(), out);
        Dialog dialog = dialog();
        if (dialog != null) describeDialog(dialog.getWindow().getDecorView(), out);
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast: ").append((String) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text")).append('\n');
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) return;
        String name = idName(view);
        if (name != null && view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append(name).append(": ").append(edit.length() > 0 ? edit.getText() : "[" + edit.getHint() + "]").append('\n');
        } else if (name != null && view instanceof TextView) {
            out.append(name).append(": ").append(((TextView) view).getText()).append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (name != null && view instanceof VideoView) {
            String video = shadowOf((VideoView) view).getVideoURIString();
            out.append(name).append(": ").append(video == null ? "(no video)" : video).append('\n');
        } else if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(adapter.getView(i, null, list), texts);
                out.append("row ").append(i).append(": ").append(String.join(" | ", texts)).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void describeDialog(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof Button) out.append("dialog: [").append(((TextView) view).getText()).append("]\n");
        else if (view instanceof TextView && ((TextView) view).length() > 0) out.append("dialog: ").append(((TextView) view).getText()).append('\n');
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describeDialog(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
