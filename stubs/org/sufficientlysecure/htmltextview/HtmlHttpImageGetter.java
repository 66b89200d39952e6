/*
 * Stand-in for HtmlHttpImageGetter of the library org.sufficientlysecure:html-textview, which the
 * registries here do not serve: fetches each <img> source over HTTP off the main thread and shows
 * the picture in the TextView when it arrives.
 */
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {

    private final TextView view;

    public HtmlHttpImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(source).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            drawable.addLevel(1, 1, new BitmapDrawable(view.getResources(), bitmap));
                            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            drawable.setLevel(1);
                            // Lay the text out again, so that the image's span takes its size.
                            view.setText(view.getText());
                        }
                    });
                } catch (IOException e) {
                    // The picture stays empty when it can't be fetched.
                }
            }
        }).start();
        return drawable;
    }
}
