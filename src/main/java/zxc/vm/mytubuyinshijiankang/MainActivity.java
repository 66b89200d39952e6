/*
 * Home screen that fills a circular layout with six image items and, on a click, opens the list
 * screen for that position, passing its title as an extra. An item's position is its index in
 * unSelImages because children are added in array order. onItemClick maps each index from 0 to 5
 * to one screen.
 */
package zxc.vm.mytubuyinshijiankang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import zxc.vm.mytubuyinshijiankang.ui.FiveActivity;
import zxc.vm.mytubuyinshijiankang.ui.FourActivity;
import zxc.vm.mytubuyinshijiankang.ui.OneActivity;
import zxc.vm.mytubuyinshijiankang.ui.SixActivity;
import zxc.vm.mytubuyinshijiankang.ui.ThreeActivity;
import zxc.vm.mytubuyinshijiankang.ui.TwoActivity;
import zxc.vm.mytubuyinshijiankang.view.CircleImageView;
import zxc.vm.mytubuyinshijiankang.view.CircleLayout;

public class MainActivity extends AppCompatActivity implements CircleLayout.OnItemSelectedListener,
        CircleLayout.OnItemClickListener {

    private LinearLayout main_content;
    private CircleLayout circleLayout;

    /**
     * The order sets the position each image gets, and so which screen a click on it opens.
     */
    int unSelImages[] = {R.drawable.one
            , R.drawable.two
            , R.drawable.three
            , R.drawable.four
            , R.drawable.five
            , R.drawable.six};
    /**
     * Reused by every click, so it holds only the intent launched last.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        main_content = findViewById(R.id.main_content);
        // An alpha of 150 out of 255 makes the background about 59 percent opaque.
        main_content.getBackground().setAlpha(150);
        circleLayout = findViewById(R.id.main_circle_layout);
        circleLayout.setOnItemClickListener(this);
        circleLayout.setOnItemSelectedListener(this);

        // The length of unSelImages must match the cases 0 to 5 below.
        for (int i = 0; i < unSelImages.length; i++) {
            CircleImageView ci = new CircleImageView(getApplicationContext());
            ci.setImgResource(unSelImages[i]);
            circleLayout.addView(ci);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id, String name) {
        // The titles match the DetailsActivity header labels; for the screens shown here the id
        // each sends is position plus one, e.g. position 2 opens ThreeActivity, which sends id 3.
        switch (position){
            case 0:
                intent = new Intent(this,OneActivity.class);
                intent.putExtra("title","健康饮食");
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this,TwoActivity.class);
                intent.putExtra("title","饮食误区");
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this,ThreeActivity.class);
                intent.putExtra("title","食物营养");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this,FourActivity.class);
                intent.putExtra("title","食材选购");
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this,FiveActivity.class);
                intent.putExtra("title","烹饪技巧");
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(this,SixActivity.class);
                intent.putExtra("title","养生食谱");
                startActivity(intent);
                break;
        }
    }

    /**
     * Selection does nothing; only a click navigates.
     */
    @Override
    public void onItemSelected(View view, int position, long id, String name) {

    }
}
