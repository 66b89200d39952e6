/*
 * Opens the bundled SQLite database read-only and maps its article and content tables to beans.
 * openDatabase first copies the raw resource to the app's database path when no file is there,
 * then opens it. query and queryBycontext use that connection and closeDatabase ends it, so
 * callers keep the order open, query, close, as the list screens do on their worker thread.
 */
package zxc.vm.mytubuyinshijiankang.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import zxc.vm.mytubuyinshijiankang.R;
import zxc.vm.mytubuyinshijiankang.model.HomeBean;
import zxc.vm.mytubuyinshijiankang.model.HoneContextBean;

/**
 * Reads the articles and their pages from the database bundled as res/raw/health.db, which is
 * copied into the app's databases folder the first time it is opened.
 */
public class DBManager {

    public static final String DB_NAME = "health.db";

    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        // An existing file is never replaced, so any edits made to it stay in later reads.
        if (!file.exists()) {
            // The databases folder may not exist yet on first use, and FileOutputStream would
            // throw without it.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getResources().openRawResource(R.raw.health);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // The IOException is wrapped in an unchecked exception, so callers need no try
                // block.
                throw new IllegalStateException("cannot copy " + DB_NAME, e);
            }
        }
        // Read-only, so neither query method can change the copied file.
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public void closeDatabase() {
        database.close();
    }

    /** Rows of the article table. */
    public ArrayList<HomeBean> query(String[] columns, String selection, String[] selectionArgs) {
        ArrayList<HomeBean> list = new ArrayList<>();
        // selection goes to SQLite as the WHERE clause, so " type = 2" returns only rows of type
        // 2. With no ORDER BY they come in whatever order SQLite returns them.
        Cursor cursor = database.query("article", columns, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if columns leaves out any of the seven names, so
            // callers must request all of them.
            list.add(new HomeBean(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("img")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("href")),
                    cursor.getString(cursor.getColumnIndexOrThrow("dec")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type"))));
        }
        cursor.close();
        return list;
    }

    /** Rows of the content table; the page's HTML is in its column contert. */
    public ArrayList<HoneContextBean> queryBycontext(String[] columns, String selection, String[] selectionArgs) {
        ArrayList<HoneContextBean> list = new ArrayList<>();
        Cursor cursor = database.query("content", columns, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            list.add(new HoneContextBean(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")),
                    cursor.getString(cursor.getColumnIndexOrThrow("contert")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("fid"))));
        }
        cursor.close();
        return list;
    }
}
