package zxc.vm.mytubuyinshijiankang.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One icon on the home screen's CircleLayout.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public void setImgResource(int resId) {
        setImageResource(resId);
    }
}
