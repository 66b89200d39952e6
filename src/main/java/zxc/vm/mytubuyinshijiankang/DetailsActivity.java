/*
 * Shows one article. onCreate labels the header from the category id extra, then a worker thread
 * loads the rows whose fid equals the passed HomeBean's id and sends them to the main-thread
 * handler. The handler uses only the first row: it sets that row's name as the title, cuts a
 * script block, an info div and the first bold heading from its HTML, and renders the rest with
 * images loaded over HTTP. Nothing is shown in the content view until the worker's message
 * arrives.
 */
package zxc.vm.mytubuyinshijiankang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import zxc.vm.mytubuyinshijiankang.model.HomeBean;
import zxc.vm.mytubuyinshijiankang.model.HoneContextBean;
import zxc.vm.mytubuyinshijiankang.utils.DBManager;

public class DetailsActivity extends AppCompatActivity {

    private TextView detail_txt_title;
    private ImageView details_img_back;
    private TextView deta_txt_title;
    private HomeBean homeBean;
    private HtmlTextView details_txt_context;
    private List<HoneContextBean> honeContextBeanList = new ArrayList<>();
    String html;
    /**
     * Built during field initialization on the main thread, so it is tied to the main looper and
     * may touch views; it handles only messages whose what is 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    honeContextBeanList = (List<HoneContextBean>) msg.obj;


                    // Only the first row is read, so the query must return at least one row.
                    deta_txt_title.setText(honeContextBeanList.get(0).getName());

                    // Strip the script block, the info div and the first bold heading from the article HTML,
                    // each where present
                    int scriptStart = honeContextBeanList.get(0).getContext().indexOf("<script type=\"text/javascript\">");
                    // The end is the last closing tag and substring excludes its end index, so the
                    // span runs from the first script opening up to, but not including, the final
                    // "</script>".
                    int scriptEnd = honeContextBeanList.get(0).getContext().lastIndexOf("</script>");
                    // With no script tag the span is empty, and replacing an empty target with an
                    // empty string leaves the text unchanged.
                    String script = scriptStart < 0 ? "" : honeContextBeanList.get(0).getContext().substring(scriptStart, scriptEnd);
                    html = honeContextBeanList.get(0).getContext().replace(script, "");



                    // These indices come from the unmodified HTML, not from the trimmed html.
                    // That still works because replace matches text, not positions. The first
                    // "</div>" in the whole text must follow the info div, or substring throws.
                    int infoStart = honeContextBeanList.get(0).getContext().indexOf("<div class=\"xinxi\">");
                    int infoEnd = honeContextBeanList.get(0).getContext().indexOf("</div>");
                    String info = infoStart < 0 ? "" : honeContextBeanList.get(0).getContext().substring(infoStart, infoEnd);
                    html = html.replace(info, "");


                    int headingStart = html.indexOf("<strong>");
                    // Searching from headingStart pairs the closing tag with that opening tag;
                    // e.g. "a<strong>T</strong>b" gives 1 and 10, so the removed span is
                    // "<strong>T".
                    int headingEnd = html.indexOf("</strong>",headingStart);


                    String heading = headingStart < 0 ? "" : html.substring(headingStart, headingEnd);
                    html = html.replace(heading, "");


                    details_txt_context.setEnabled(false);
                    // HtmlHttpImageGetter fetches the images of img tags over HTTP and draws them
                    // into this same view.
                    details_txt_context.setHtml(html, new HtmlHttpImageGetter(details_txt_context));

                    details_txt_context.invalidate();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        detail_txt_title = findViewById(R.id.detail_txt_title);
        details_img_back = findViewById(R.id.details_img_back);
        deta_txt_title = findViewById(R.id.deta_txt_title);
        details_txt_context = findViewById(R.id.details_txt_context);

        details_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The id defaults to 0 when the extra is missing, and any value outside 1 to 6 leaves the
        // header text as the layout sets it.
        int id = intent.getIntExtra("id", 0);
        switch (id) {
            case 1:
                detail_txt_title.setText("健康饮食");
                break;
            case 2:
                detail_txt_title.setText("饮食误区");
                break;
            case 3:
                detail_txt_title.setText("食物营养");
                break;
            case 4:
                detail_txt_title.setText("食材选购");
                break;
            case 5:
                detail_txt_title.setText("烹饪技巧");
                break;
            case 6:
                detail_txt_title.setText("养生食谱");
                break;
        }
        // Must be present, because the worker reads its id to build the query.
        homeBean = (HomeBean) intent.getSerializableExtra("data");

        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager dbManager = new DBManager(DetailsActivity.this);
                dbManager.openDatabase();
                String[] columns = {"id", "name", "contert", "fid"};
                // Built by concatenation, e.g. id 12 gives " fid = 12", so no selection arguments
                // are passed.
                String whereClause = " fid = " + homeBean.getId();
                List<HoneContextBean> pages = dbManager.queryBycontext(columns, whereClause, null);
                dbManager.closeDatabase();

                Message message = new Message();
                // A what of 1 selects the handler's only case; the list travels in obj without
                // being serialized.
                message.what = 1;
                message.obj = pages;
                handler.sendMessage(message);
            }
        }).start();

    }
}
