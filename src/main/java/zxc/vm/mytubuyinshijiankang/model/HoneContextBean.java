package zxc.vm.mytubuyinshijiankang.model;

/**
 * One row of the content table: the HTML page of the article whose id is fid.
 */
public class HoneContextBean {

    private int id;
    private String name;
    private String context;
    private int fid;

    public HoneContextBean(int id, String name, String context, int fid) {
        this.id = id;
        this.name = name;
        this.context = context;
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }
}
