package zxc.vm.mytubuyinshijiankang.model;

import java.io.Serializable;

/**
 * One row of the article table. Serializable, as the list screens hand it to DetailsActivity as
 * the "data" extra.
 */
public class HomeBean implements Serializable {

    private int id;
    private String name;
    private String img;
    private String time;
    private String href;
    private String dec;
    private int type;

    public HomeBean(int id, String name, String img, String time, String href, String dec, int type) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.time = time;
        this.href = href;
        this.dec = dec;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
