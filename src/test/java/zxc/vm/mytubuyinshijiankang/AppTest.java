/*
 * Robolectric tests that drive the app through its screens: the icon circle on the home screen, an
 * icon tap starting a category screen, a category list loaded from the bundled database, and an
 * article page rendering its HTML. Screens that load on a worker thread are polled with await,
 * which idles the main looper so Handler messages and posted runnables get delivered. Two tests
 * open the copied database file directly, either to get the expected names or to change an
 * article's page.
 */
package zxc.vm.mytubuyinshijiankang;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zxc.vm.mytubuyinshijiankang.model.HomeBean;
import zxc.vm.mytubuyinshijiankang.ui.FiveActivity;
import zxc.vm.mytubuyinshijiankang.ui.TwoActivity;
import zxc.vm.mytubuyinshijiankang.utils.DBManager;
import zxc.vm.mytubuyinshijiankang.view.CircleLayout;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Builds a fresh MainActivity on each call and clicks the icon at position. It returns the
     * Intent the click started, or null if none was started.
     */
    private static Intent tapIcon(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CircleLayout) main.findViewById(R.id.main_circle_layout)).getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds. The sleep gives the worker
        // thread time, and idle runs whatever it posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checks once more, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static void assertBackCloses(Activity activity, int backId) {
        activity.findViewById(backId).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeScreenShowsSixIconsOnACircle() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("zxc.vm.mytubuyinshijiankang");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // visible() attaches the window, so a layout pass gives the icons real positions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(150, main.findViewById(R.id.main_content).getBackground().getAlpha());
        CircleLayout circle = main.findViewById(R.id.main_circle_layout);
        assertEquals(6, circle.getChildCount());
        List<Long> radii = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            View icon = circle.getChildAt(i);
            double dx = (icon.getLeft() + icon.getRight()) / 2.0 - circle.getWidth() / 2.0;
            double dy = (icon.getTop() + icon.getBottom()) / 2.0 - circle.getHeight() / 2.0;
            radii.add(Math.round(Math.hypot(dx, dy)));
        }
        System.out.println("Home screen: " + circle.getChildCount() + " icons, centred " + radii
                + " px from the middle of the " + circle.getWidth() + "x" + circle.getHeight() + " circle layout");
        // A zero radius would mean every icon sat on the centre, which the equal-radius check
        // alone would not catch.
        assertTrue(radii.get(0) > 0);
        for (long radius : radii) {
            // Allows 1 px of difference, since onLayout rounds each coordinate and halves sizes
            // with integer division.
            assertEquals(radii.get(0), radius, 1);
        }
    }

    @Test
    public void tapOnAnIconOpensItsCategory() {
        // Index 4 is the fifth icon, which is expected to open FiveActivity.
        Intent intent = tapIcon(4);
        assertEquals(FiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("烹饪技巧", intent.getStringExtra("title"));
    }

    @Test
    public void categoryListsItsArticlesAndATapOpensOne() throws InterruptedException {
        TwoActivity two = Robolectric.buildActivity(TwoActivity.class, tapIcon(1)).setup().get();
        ListView list = two.findViewById(R.id.two_list);
        // The adapter is set only in the handler, so once it is there the worker thread's list has
        // arrived.
        await(() -> list.getAdapter() != null);
        assertEquals("饮食误区", ((TextView) two.findViewById(R.id.title_txt_title)).getText().toString());

        // Opens the copy that DBManager made in the databases folder, so the expected names come
        // from the same file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                two.getDatabasePath(DBManager.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select name from article where type = ?", new String[]{"2"});
        List<String> expected = new ArrayList<>();
        while (cursor.moveToNext()) {
            expected.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((HomeBean) list.getAdapter().getItem(i)).getName());
        }
        // At least two rows are needed, since the tap below uses position 1.
        assertTrue(expected.size() >= 2);
        assertEquals(expected, shown);

        // Passes a null view, because the listener of TwoActivity only uses position to look up
        // its list.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        Intent details = shadowOf(two).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Compares ids, as HomeBean defines no equals.
        assertEquals(((HomeBean) list.getAdapter().getItem(1)).getId(),
                ((HomeBean) details.getSerializableExtra("data")).getId());
        assertEquals(2, details.getIntExtra("id", 0));
        assertBackCloses(two, R.id.title_img_back);
    }

    @Test
    public void articlePageShowsTheTrimmedHtml() throws InterruptedException {
        DBManager dbManager = new DBManager(Robolectric.setupActivity(MainActivity.class));
        dbManager.openDatabase();
        HomeBean article = dbManager.query(new String[]{"id", "name", "img", "time", "href", "dec", "type"},
                " type = 5", null).get(0);
        dbManager.closeDatabase();
        // Category 5 belongs to FiveActivity, whose title the icon test also expects to be 烹饪技巧.
        Intent intent = new Intent().putExtra("data", article).putExtra("id", 5);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView title = details.findViewById(R.id.deta_txt_title);
        await(() -> title.getText().length() > 0);

        assertEquals("烹饪技巧", ((TextView) details.findViewById(R.id.detail_txt_title)).getText().toString());
        assertEquals(article.getName(), title.getText().toString());
        String text = ((TextView) details.findViewById(R.id.details_txt_context)).getText().toString();
        // The body text must appear, while the script text, the source line and the repeated title
        // must all have been stripped out.
        assertTrue(text, text.contains("炒青菜要先把锅烧热"));
        assertTrue(text, text.contains("炒好后尽快盛出"));
        assertFalse(text, text.contains("var article"));
        assertFalse(text, text.contains("来源"));
        assertFalse(text, text.contains(article.getName()));
        assertBackCloses(details, R.id.details_img_back);

        // Opened read-write to replace the page. DBManager copies only when no file exists, so
        // this edit is what it reads from then on.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                details.getDatabasePath(DBManager.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update content set contert = ? where fid = ?", new Object[]{"<p>少盐少油。</p>", article.getId()});
        db.close();
        TextView plain = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get()
                .findViewById(R.id.details_txt_context);
        await(() -> plain.getText().length() > 0);
        // trim drops the line breaks that Html.fromHtml adds after a paragraph.
        assertEquals("少盐少油。", plain.getText().toString().trim());
    }
}
