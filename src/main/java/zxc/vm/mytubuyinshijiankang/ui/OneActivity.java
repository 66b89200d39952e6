/*
 * Shows a list of articles that is read from the database on a worker thread and handed to the
 * main thread through a Handler message. onCreate first wires the back button and sets the header
 * from the "title" extra. It then starts a thread that opens DBManager, queries the rows with type
 * 1, closes the database and posts them under the key "dd" with what = 1. handleMessage swaps in
 * that list, builds the adapter and only then sets the click listener, so rows can be tapped only
 * after the query's message has arrived.
 */
package zxc.vm.mytubuyinshijiankang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zxc.vm.mytubuyinshijiankang.DetailsActivity;
import zxc.vm.mytubuyinshijiankang.R;
import zxc.vm.mytubuyinshijiankang.adapter.Oneadapter;
import zxc.vm.mytubuyinshijiankang.model.HomeBean;
import zxc.vm.mytubuyinshijiankang.utils.DBManager;

/**
 * Lists the articles with type 1. A tap opens DetailsActivity with that row and category id 1.
 */
public class OneActivity extends AppCompatActivity {

    private ListView one_list;
    private Oneadapter oneadapter;
    /**
     * Replaced whole in handleMessage; the click listener reads this field, so a tapped position
     * indexes the same list the adapter shows.
     */
    private List<HomeBean> homeBeanList = new ArrayList<>();
    private ImageView title_img_back;
    private TextView title_txt_title;
    private String title;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to that Looper,
     * and handleMessage runs there, where the ListView may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    // The unchecked cast holds because the worker thread put exactly its query
                    // result under "dd".
                    homeBeanList = (List<HomeBean>) bundle.getSerializable("dd");
                    oneadapter = new Oneadapter(OneActivity.this, homeBeanList);
                    one_list.setAdapter(oneadapter);
                    one_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OneActivity.this, DetailsActivity.class);
                            intent.putExtra("data", homeBeanList.get(position));
                            // DetailsActivity maps 1 to the "健康饮食" header, the same title
                            // MainActivity passes here.
                            intent.putExtra("id",1);
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
        one_list = findViewById(R.id.one_list);
        title_img_back = findViewById(R.id.title_img_back);
        title_txt_title = findViewById(R.id.title_txt_title);
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeBeanList.clear();
        title = getIntent().getStringExtra("title");
        title_txt_title.setText(title);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread, so disk access never blocks drawing.
                DBManager dbManager = new DBManager(OneActivity.this);
                dbManager.openDatabase();
                String[] columns = {"id", "name", "img", "time", "href", "dec", "type"};
                String whereClause = " type = 1";
                List<HomeBean> articles = dbManager.query(columns, whereClause, null);
                dbManager.closeDatabase();

                // what = 1 selects the only case in handleMessage; any other value would be
                // dropped without effect.
                Message message = new Message();
                message.what = 1;
                Bundle requestData = new Bundle();
                // The cast succeeds only if the list DBManager returns is itself Serializable;
                // otherwise a ClassCastException ends this thread and no message is sent.
                requestData.putSerializable("dd", ((Serializable) articles));
                message.setData(requestData);
                handler.sendMessage(message);
            }
        }).start();
    }
}
