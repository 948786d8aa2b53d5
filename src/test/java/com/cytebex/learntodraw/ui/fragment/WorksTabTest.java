/*
 * Drives the works tab of HomeActivity from start to finish. Before each test, two works are saved
 * for the pictures house and sun and their image files written, and the in-memory works list and
 * cached home list are cleared. openWorksTab starts the activity, taps the tab and waits for the
 * tab's own load to land. The tests then use the edit dialog to delete, share and download, use
 * the settings dialog, and send feedback, whose requests are read back from BackendServer's
 * received lines.
 */
package com.cytebex.learntodraw.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.TestBackend;
import com.cytebex.learntodraw.activity.HomeActivity;
import com.cytebex.learntodraw.activity.WebViewActivity;
import com.cytebex.learntodraw.bean.FeedbackModel;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgItemBean;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.stub.backend.BackendServer;
import com.cytebex.learntodraw.ui.presenter.FirstPagePresenter;
import com.cytebex.learntodraw.utils.WorksFileHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The works tab of HomeActivity (MineNewFragment) on two works saved for catalogue pictures "house" and "sun". */
@RunWith(RobolectricTestRunner.class)
public class WorksTabTest {
    /**
     * These fixed bytes are written as each work's image file; the download test compares the
     * copied file against them byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    /**
     * Kept so that close() can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private DatabaseHelper db;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void saveTwoWorks() throws Exception {
        // With the US locale, feedback goes to v1 with five questions.
        // feedbackEndpointFollowsTheLanguage switches to zh and back.
        Locale.setDefault(Locale.US);
        Application app = RuntimeEnvironment.getApplication();
        db = GlobalBeanManager.getInstance().getDatabaseHelper();
        // The helper comes from the manager singleton and is shared across tests, so earlier rows
        // are deleted first.
        onDbThread(() -> {
            db.deleteAllSvg();
            return null;
        });
        // The in-memory works list is emptied too, so the grid shows only the works saved here.
        GlobalBeanManager.getInstance().setWorksList(new ArrayList<>());
        // The preference helper outlives a test; without a cached home list the tab loads once.
        new SharedPrefHelperFactory().getInstance().put("key_first_page_svg_list", "");
        for (String id : new String[]{"house", "sun"}) {
            // Each picture gets a first work named after it, for example house_w1, saved with no
            // earlier name.
            onDbThread(() -> db.updateSvgWorkName(id, null, id + "_w1", false));
            File image = WorksFileHelper.getImageDir(app, id + "_w1");
            // The parent folders are created before the image is written, since the works folder
            // may not exist yet.
            image.getParentFile().mkdirs();
            Files.write(image.toPath(), PNG);
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Room refuses the main thread. */
    private static <T> T onDbThread(Callable<T> work) throws Exception {
        // get() blocks until the job ends and rethrows any failure it had.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // This checks up to 250 times, 20 ms apart, about 5 s in all. It idles the main looper
        // before each check so posted work runs. The last assertTrue reports a timeout with its
        // message.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Starts HomeActivity, taps the works tab and waits until the tab's own load of the works has
     * landed and the grid shows them (works + the notice row).
     */
    private RecyclerView openWorksTab(int works) throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // A one-element array lets the lambda below set the flag.
        boolean[] loaded = {false};
        // The tab starts its load in onViewCreated; its listener is wrapped before the load can land.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof MineNewFragment) {
                    GlobalBeanManager.getInstance().setListener(() -> {
                        loaded[0] = true;
                        ((MineNewFragment) f).onMineListDataLoadSuccess();
                    });
                }
            }
        }, false);
        activity.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.mine_recyclerView);
        // The adapter holds the works plus one notice row. So two works give three items, and zero
        // works give one.
        waitFor(() -> loaded[0] && grid.getAdapter().getItemCount() == works + 1);
        // The grid is measured and laid out at 1080 x 1920 so its rows get view holders that the
        // taps can find.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private int[] countDigits() {
        // The count is shown as one ImageView per digit. Each digit's drawable resource id is
        // read, so a count of 2 gives [ic_font_2].
        LinearLayout digits = activity.findViewById(R.id.ic_mine_num_lay);
        int[] ids = new int[digits.getChildCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = shadowOf(((ImageView) digits.getChildAt(i)).getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    /** Taps the first work and gives its edit dialog. */
    private Dialog openFirstWork(RecyclerView grid) {
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit dialog opened by the tap is the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabShowsBothWorksAndCountTwo() throws Exception {
        openWorksTab(2);
        assertArrayEquals(new int[]{R.drawable.ic_font_2}, countDigits());
    }

    /** A save in the paint screen posts ItemDataEvent; the grid and count follow, also from an empty tab. */
    @Test
    public void savedWorkAppearsInTheTab() throws Exception {
        // The table is emptied again, so the tab opens with no works and only the notice row.
        onDbThread(() -> {
            db.deleteAllSvg();
            return null;
        });
        openWorksTab(0);
        SvgItemBean saved = new SvgItemBean();
        saved.id = "fish";
        SvgEntity entity = new SvgEntity();
        entity.setName("fish");
        entity.setWorkName("fish_w1");
        entity.setWorklist(new ArrayList<>(Arrays.asList("fish_w1")));
        saved.obj = entity;
        EventBus.getDefault().post(new ItemDataEvent(-1, -1, saved));
        RecyclerView grid = activity.findViewById(R.id.mine_recyclerView);
        // The new work plus the notice row gives 2 items.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertArrayEquals(new int[]{R.drawable.ic_font_1}, countDigits());
    }

    @Test
    public void deleteAfterConfirmLeavesOneWorkAndCountOne() throws Exception {
        RecyclerView grid = openWorksTab(2);
        Dialog edit = openFirstWork(grid);
        // The first work's name and id are read before deleting, because which picture comes first
        // is not fixed. The last assertion works out the other picture from the id.
        String workName = ((SvgEntity) GlobalBeanManager.getInstance().getWorksList().get(0).obj).getWorkName();
        String id = GlobalBeanManager.getInstance().getWorksList().get(0).id;
        edit.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialog's delete only opens the confirm dialog; its positive button does the
        // delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two works minus the deleted one, plus the notice row, gives 2.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertArrayEquals(new int[]{R.drawable.ic_font_1}, countDigits());
        SvgEntity row = onDbThread(() -> db.getSvgByName(id));
        // The picture's only work is gone, so the row has no worklist entries, no current name and
        // no image file.
        assertTrue(row.getWorklist() == null || row.getWorklist().isEmpty());
        assertNull(row.getWorkName());
        assertFalse(WorksFileHelper.getImageDir(activity, workName).exists());
        // The other picture's row keeps its work.
        assertNotNull(onDbThread(() -> db.getSvgByName("house".equals(id) ? "sun" : "house")).getWorkName());
    }

    @Test
    public void deleteKeepsTheOtherWorksOfThePicture() throws Exception {
        // Giving house a second work, house_w2, makes three works in the tab.
        onDbThread(() -> db.updateSvgWorkName("house", null, "house_w2", false));
        RecyclerView grid = openWorksTab(3);
        int index = 0;
        // Grid positions follow the works list order, which is not assumed, so the index of
        // house_w1 is looked up.
        while (!"house_w1".equals(((SvgEntity) GlobalBeanManager.getInstance().getWorksList().get(index).obj).getWorkName())) {
            index++;
        }
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        SvgEntity row = onDbThread(() -> db.getSvgByName("house"));
        // Once house_w1 is deleted, the remaining house_w2 becomes the row's current work.
        assertEquals(Arrays.asList("house_w2"), row.getWorklist());
        assertEquals("house_w2", row.getWorkName());
    }

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        Dialog edit = openFirstWork(openWorksTab(2));
        edit.findViewById(R.id.share).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Either a chooser wrapping the send intent or the send intent itself is accepted.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content URI under the package's .fileprovider authority shows the image is shared
        // through the FileProvider and not as a file path.
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
    }

    @Test
    public void downloadCopiesTheImageToPictures() throws Exception {
        // The storage permission is granted on the application before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog edit = openFirstWork(openWorksTab(2));
        edit.findViewById(R.id.download).performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> found = new ArrayList<>();
        waitFor(() -> {
            // The folder tree is collected afresh each round, so results from earlier rounds are
            // not mixed in.
            found.clear();
            collect(pictures, found);
            return !found.isEmpty();
        });
        assertArrayEquals(PNG, Files.readAllBytes(found.get(0).toPath()));
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that does not exist yet, which is treated as empty.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    @Test
    public void settingsOpenTheAgreementInTheWebView() throws Exception {
        openWorksTab(2);
        activity.findViewById(R.id.mine_title_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_agreement).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Only the text of the extras is checked for user_agreement; which key holds it is not
        // checked.
        assertTrue(started.getExtras().toString().contains("user_agreement"));
    }

    @Test
    public void feedbackSendsTheFiveTypedAnswers() throws Exception {
        openWorksTab(2);
        activity.findViewById(R.id.mine_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] questions = {R.id.feedback_q_1, R.id.feedback_q_2, R.id.feedback_q_3, R.id.feedback_q_4, R.id.feedback_q_5};
        for (int q : questions) {
            // In each of the five question views, the child ic_feedback_q_b is tapped, so every
            // answer is b.
            dialog.findViewById(q).findViewById(R.id.ic_feedback_q_b).performClick();
        }
        dialog.findViewById(R.id.feedback_submit).performClick();
        // The expected line is the endpoint followed by the answers map's text.
        waitFor(() -> feedbackLines().contains("v1/feedback {q1=b, q2=b, q3=b, q4=b, q5=b}"));
    }

    private static List<String> feedbackLines() {
        List<String> lines = new ArrayList<>();
        for (String line : BackendServer.received()) {
            if (line.contains("feedback")) {
                // Only the part before " User-Agent=" is kept, so the comparisons do not depend on
                // the agent text.
                lines.add(line.substring(0, line.indexOf(" User-Agent=")));
            }
        }
        return lines;
    }

    /** zh devices answer four questions (v2/feedback); others five (v1/feedback); a missing answer goes out empty. */
    @Test
    public void feedbackEndpointFollowsTheLanguage() throws Exception {
        Map<String, FeedbackModel> answers = new HashMap<>();
        answers.put("q1", new FeedbackModel("q1", "a"));
        answers.put("q3", new FeedbackModel("q3", "b,c"));
        answers.put("q4", new FeedbackModel("q4", "b"));
        // Under the zh locale, the answers for q1, q3 and q4 go to v2, and only those appear in
        // the line.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        new FirstPagePresenter().submitFeedback(answers);
        waitFor(() -> feedbackLines().contains("v2/feedback {q1=a, q3=b,c, q4=b}"));
        Locale.setDefault(Locale.US);
        // Back under the US locale, adding q5 sends all four answers to v1.
        answers.put("q5", new FeedbackModel("q5", "c"));
        new FirstPagePresenter().submitFeedback(answers);
        waitFor(() -> feedbackLines().contains("v1/feedback {q1=a, q3=b,c, q4=b, q5=c}"));
    }
}
