/*
 * Holds four string values as one LitePal-persistable record. Each field starts from a fixed
 * default string, the setters replace it, and the getters return whatever is current, so a new
 * object reports the defaults until it is loaded or set.
 */
package com.prinonia.xbd.view.ui.post.bean.litepal;

import org.litepal.crud.LitePalSupport;

/**
 * 程序中的各种相关
 */
public class RelevantLitepal extends LitePalSupport {
    /**
     * LitePal derives column names from these field names, so renaming a field changes its column.
     */
    private String Illegality = "MDAwMDAwMDAwMLOHc54";
    private String Privacy = "MDAwMDAwMDAwMLOdc54";
    private String Express = "MDAwMDAwMDAwMLOtc54";
    private String web_introduce = "MDAwMDAwMDAwMLR3c54";

    public String getExpress() {
        return Express;
    }

    public String getIllegality() {
        return Illegality;
    }

    public String getPrivacy() {
        return Privacy;
    }

    public String getWeb_introduce() {
        return web_introduce;
    }

    public void setExpress(String express) {
        Express = express;
    }

    public void setIllegality(String illegality) {
        Illegality = illegality;
    }

    public void setPrivacy(String privacy) {
        Privacy = privacy;
    }

    public void setWeb_introduce(String web_introduce) {
        this.web_introduce = web_introduce;
    }
}
