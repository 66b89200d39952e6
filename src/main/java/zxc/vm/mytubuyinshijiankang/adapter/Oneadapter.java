/*
 * Turns each HomeBean of the list it is given into a row of the item_one layout, showing the
 * article's name and time. The list is kept by reference, so counts and rows follow that list's
 * contents each time the ListView asks.
 */
package zxc.vm.mytubuyinshijiankang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zxc.vm.mytubuyinshijiankang.R;
import zxc.vm.mytubuyinshijiankang.model.HomeBean;

/**
 * Rows of a category list: each article's name and time.
 */
public class Oneadapter extends BaseAdapter {

    private Context context;
    private List<HomeBean> homeBeanList;

    public Oneadapter(Context context, List<HomeBean> homeBeanList) {
        this.context = context;
        this.homeBeanList = homeBeanList;
    }

    @Override
    public int getCount() {
        return homeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the article's database id, not its position in the list.
        return homeBeanList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the ListView adds the row itself, while parent still
            // supplies the layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one, parent, false);
        }
        HomeBean homeBean = homeBeanList.get(position);
        ((TextView) convertView.findViewById(R.id.item_txt_name)).setText(homeBean.getName());
        ((TextView) convertView.findViewById(R.id.item_txt_time)).setText(homeBean.getTime());
        return convertView;
    }
}
